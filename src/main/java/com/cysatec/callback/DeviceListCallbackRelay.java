/*
 * Singleton relay that forwards device-list callbacks, a device id and an int value, to one
 * listener held on the instance. The public constructor also allows separate relays, each with its
 * own listener, apart from the shared one that getInstance returns.
 */
package com.cysatec.callback;

public class DeviceListCallbackRelay implements DeviceListCallback {
	public static boolean enabled = true;
	private static DeviceListCallbackRelay instance = null;
	private DeviceListCallback listener;
	public DeviceListCallbackRelay() {
		
	}

	public final void setListener(DeviceListCallback callback) {
		this.listener = callback;
	}

	public synchronized static DeviceListCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (DeviceListCallbackRelay.class) {
				instance = new DeviceListCallbackRelay();
			}
		}
		return instance;
	}
	
	@Override
	public void DeviceListCallbackInterface(String devid, int callBackVal) {
		// The listener is read once so the null check and the call use the same reference; with
		// none set, the callback is dropped.
		DeviceListCallback deviceListCallback = null;
		if(listener != null) {
			deviceListCallback = listener;
		}else {
			deviceListCallback = null;
		}
		if(deviceListCallback != null) {
			deviceListCallback.DeviceListCallbackInterface(devid, callBackVal);
		}
	}
}
