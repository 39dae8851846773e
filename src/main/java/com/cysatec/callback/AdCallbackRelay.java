/*
 * Singleton that forwards each ad event to one listener. The listener is a static field, so
 * setListener is static and one registration serves every caller, whichever instance receives the
 * event.
 */
package com.cysatec.callback;

public class AdCallbackRelay implements AdCallback {
	public static boolean enabled = true;
	private static AdCallbackRelay instance = null;
	private static AdCallback listener = null;
	public static void setListener(AdCallback listener) {
		AdCallbackRelay.listener = listener;
	}
	public synchronized static AdCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (AdCallbackRelay.class) {
				instance = new AdCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public final void onAdEvent() {
		// The listener is read once so the check and the call use the same reference; with none
		// set, the event is dropped.
		AdCallback listener = null;
		if(null != AdCallbackRelay.listener) {
			listener = AdCallbackRelay.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.onAdEvent();
		}
	}
}
