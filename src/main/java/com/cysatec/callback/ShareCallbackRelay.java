/*
 * Singleton relay for device share and device friend callbacks, both sent to one listener. The
 * listener is kept in a static field and set through the static setListener, so it applies across
 * instances and can be set before getInstance is called.
 */
package com.cysatec.callback;

import android.content.Context;
import android.util.Log;

public class ShareCallbackRelay implements ShareCallback {
	public static boolean enabled = true;
	private static ShareCallbackRelay instance = null;
	private static ShareCallback listener = null;
	private static ShareCallback getListener() {
		ShareCallback listener = null;
		if(null != ShareCallbackRelay.listener) {
			listener = ShareCallbackRelay.listener;
		}else {
			listener = null;
		}
		return listener;
	}
	public static void setListener(ShareCallback listener) {
		ShareCallbackRelay.listener = listener;
	}
	public synchronized static ShareCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (ShareCallbackRelay.class) {
				instance = new ShareCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public void OnDeviceShareCallback(Context context) {
		ShareCallback iLib = null;
		iLib = getListener();
		// The log line prints the listener or null, so a share event that finds no listener still
		// leaves a logcat entry; the friend callback below logs nothing.
		Log.d("dev...", "OnDeviceShareCallback:" + iLib);
		if(iLib != null) {
			iLib.OnDeviceShareCallback(context);
		}
	}
	@Override
	public void OnDeviceFriendCallback() {
		ShareCallback iLib = null;
		iLib = getListener();
		if(iLib != null) {
			iLib.OnDeviceFriendCallback();
		}
	}
}
