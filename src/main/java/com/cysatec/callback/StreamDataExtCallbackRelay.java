/*
 * Singleton relay implementing StateListener. onStreamDataExt takes seven ints and byte arrays
 * plus a trailing long, and forwards all eight unchanged to one listener stored on the instance.
 */
package com.cysatec.callback;

public class StreamDataExtCallbackRelay implements StateListener {
	public static boolean enabled = true;
	private static StreamDataExtCallbackRelay instance = null;
	private StateListener listener = null;
	public final void setListener(StateListener listener) {
		this.listener = listener;
	}
	public synchronized static StreamDataExtCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (StreamDataExtCallbackRelay.class) {
				instance = new StreamDataExtCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public final void onStreamDataExt(final int p1, final int p2, final int p3, final byte[] p4, final int p5, final byte[] p6, final int p7, final long p8) {
		// The listener is read once; if none is set, the call is ignored.
		StateListener listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.onStreamDataExt(p1, p2, p3, p4, p5, p6, p7, p8);
		}
	}
}
