/*
 * Singleton relay for two device callbacks, a state change (device id and io type) and a login
 * report (device id, host ip bytes and camera type), both sent to one listener on the instance.
 * Each forwarding method gets the listener through getListener and drops the event when none is
 * set. The public constructor makes relays with their own listener, separate from the getInstance
 * one.
 */
package com.cysatec.callback;

public class DeviceStateCallbackRelay implements DeviceStateCallback {
	public static boolean enabled = true;
	private static DeviceStateCallbackRelay instance = null;
	private DeviceStateCallback listener = null;
	public DeviceStateCallbackRelay() {
		
	}
	/**
	 * Returns the current listener, or null; callers null-check the returned copy.
	 */
	private DeviceStateCallback getListener() {
		DeviceStateCallback listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		return listener;
	}
	public final void setListener(DeviceStateCallback listener) {
		this.listener = listener;
	}

	public synchronized static DeviceStateCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (DeviceStateCallbackRelay.class) {
				instance = new DeviceStateCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public void DeviceStateCallbackToUiInterface(String devid, int iotype) {
		DeviceStateCallback deviceStateCallback = null;
		deviceStateCallback = getListener();
		if(deviceStateCallback != null) {
			deviceStateCallback.DeviceStateCallbackToUiInterface(devid, iotype);
		}
	}
	
	@Override
	public void DeviceLoginCallbackToUiInterface(String devid, byte[] hostIp, String camType) {
		
		// Follows the same steps as the state callback: one read of the listener, then forward or
		// drop. The host ip array is passed on by reference.
		DeviceStateCallback deviceStateCallback = null;
		deviceStateCallback = getListener();
		if(deviceStateCallback != null) {
			deviceStateCallback.DeviceLoginCallbackToUiInterface(devid, hostIp, camType);
		}
	}
}
