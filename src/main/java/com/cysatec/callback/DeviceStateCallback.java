/*
 * Two callbacks keyed by device id: one gives an int state type, the other the host IP bytes and
 * the camera type.
 */
package com.cysatec.callback;

/**
 * Connection state changes and login results of a device, for the screen that shows it.
 */
public interface DeviceStateCallback {
	void DeviceStateCallbackToUiInterface(String devid, int iotype);

	void DeviceLoginCallbackToUiInterface(String devid, byte[] hostIp, String camType);
}
