/*
 * Singleton relay implementing LoginListener whose onStreamData passes its seven arguments, ints
 * and two byte arrays, unchanged to one listener stored on the instance.
 */
package com.cysatec.callback;

public class StreamDataCallbackRelay implements LoginListener {
	public static boolean enabled = true;
	private static StreamDataCallbackRelay instance = null;
	private LoginListener listener = null;
	public final void setListener(LoginListener listener) {
		this.listener = listener;
	}
	public synchronized static StreamDataCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (StreamDataCallbackRelay.class) {
				instance = new StreamDataCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public final void onStreamData(final int p1, final int p2, final int p3, final byte[] p4, final int p5, final byte[] p6, final int p7) {
		// With no listener set, the stream data is dropped. The field is read once so the check
		// and the call use the same reference.
		LoginListener listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.onStreamData(p1, p2, p3, p4, p5, p6, p7);
		}
	}
}
