/*
 * Singleton relay that passes each long value to one listener stored on the instance. Values that
 * arrive while no listener is set are lost, not queued.
 */
package com.cysatec.callback;

public class LongCallbackRelay implements LongCallback {
	public static boolean enabled = true;
	private static LongCallbackRelay instance = null;
	private LongCallback listener = null;
	public final void setListener(LongCallback listener) {
		this.listener = listener;
	}
	public synchronized static LongCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (LongCallbackRelay.class) {
				instance = new LongCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public final void onValue(final long value) {
		// The field is read once so the check and the call see the same listener.
		LongCallback listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.onValue(value);
		}
	}
}
