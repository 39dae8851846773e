/*
 * Besides the PacketHeader, passes a call type, the buffer length and the recd_ok flag.
 */
package com.cysatec.callback;

import com.cysatec.PacketHeader;

/**
 * Told of each decoded video frame with its header.
 */
public interface FrameInfoCallback {
	void onFrameInfoCallback(int callType, PacketHeader header, int frameBufLen, boolean recd_ok);
}
