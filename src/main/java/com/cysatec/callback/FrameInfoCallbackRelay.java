/*
 * Singleton relay that forwards frame info callbacks (a call type, a PacketHeader, a buffer length
 * and a received flag) to one listener on the instance. The header is handed on as the same
 * reference the caller passed.
 */
package com.cysatec.callback;

import com.cysatec.PacketHeader;

public class FrameInfoCallbackRelay implements FrameInfoCallback {
	public static boolean enabled = true;
	private static FrameInfoCallbackRelay instance = null;
	private FrameInfoCallback listener = null;
	public final void setListener(FrameInfoCallback listener) {
		this.listener = listener;
	}
	public synchronized static FrameInfoCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (FrameInfoCallbackRelay.class) {
				instance = new FrameInfoCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public void onFrameInfoCallback(int callType, PacketHeader header,
			int frameBufLen, boolean recd_ok) {
		// Without a listener, the callback is ignored.
		FrameInfoCallback listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.onFrameInfoCallback(callType, header, frameBufLen, recd_ok);
		}
	}
}
