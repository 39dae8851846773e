/*
 * The payload array comes with its size as a separate int, dataSize.
 */
package com.cysatec.callback;

/**
 * An IO control reply from a device: session, source, reply type and its payload.
 */
public interface IOCtrlCallback {
	void IOCtrlResultCallback(int handling, int srcId, int messageId, byte[] data, int dataSize);
}
