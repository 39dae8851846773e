/*
 * Singleton relay that passes each onFrame call, with its three int arguments unchanged, to one
 * listener stored on the instance. Calls that arrive before setListener, or after the listener is
 * set to null, are dropped.
 */
package com.cysatec.callback;

public class FrameCallbackRelay implements FrameCallback {
	public static boolean enabled = true;
	private static FrameCallbackRelay instance = null;
	private FrameCallback listener = null;
	public final void setListener(FrameCallback listener) {
		this.listener = listener;
	}
	public synchronized static FrameCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (FrameCallbackRelay.class) {
				instance = new FrameCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public final void onFrame(final int i, final int j, final int k) {
		// The local copy keeps the check and the call on one reference.
		FrameCallback listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.onFrame(i, j, k);
		}
	}
}
