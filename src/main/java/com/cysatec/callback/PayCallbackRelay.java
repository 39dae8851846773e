/*
 * Singleton relay for payment callbacks, a result code and a completion signal, both sent to one
 * listener. The listener is a static field set through the static setListener, so it is shared by
 * every instance and can be set before getInstance is ever called.
 */
package com.cysatec.callback;

public class PayCallbackRelay implements PayCallback {
	public static boolean enabled = true;
	private static PayCallbackRelay instance = null;
	private static PayCallback listener = null;
	private static PayCallback getListener() {
		PayCallback listener = null;
		if(null != PayCallbackRelay.listener) {
			listener = PayCallbackRelay.listener;
		}else {
			listener = null;
		}
		return listener;
	}
	public static void setListener(PayCallback listener) {
		PayCallbackRelay.listener = listener;
	}
	public synchronized static PayCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (PayCallbackRelay.class) {
				instance = new PayCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public void payResultCallback(int result) {
		// Each payment callback is forwarded only when a listener is set; otherwise it is dropped
		// without a trace.
		PayCallback payCallback = null;
		payCallback = getListener();
		
		if(null != payCallback) {
			payCallback.payResultCallback(result);
		}
	}

	@Override
	public void payCompleteCallback() {
		PayCallback payCallback = null;
		payCallback = getListener();
		
		if(null != payCallback) {
			payCallback.payCompleteCallback();
		}
	}
}
