/*
 * A single callback with the device id and an int result code.
 */
package com.cysatec.callback;

/**
 * Result of a relay box's device list request, by device id.
 */
public interface DeviceListCallback {
	void DeviceListCallbackInterface(String devid, int callBackVal);
}
