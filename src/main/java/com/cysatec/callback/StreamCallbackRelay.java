/*
 * Singleton relay implementing AudioFrameListener that forwards both audio calls, a frame size
 * report and a raw data buffer, each tagged with a user id, to one listener on the instance. Both
 * methods get the listener through getListener and drop the call when none is set.
 */
package com.cysatec.callback;

public class StreamCallbackRelay implements AudioFrameListener {
	public static boolean enabled = true;
	private static StreamCallbackRelay instance = null;
	private AudioFrameListener listener = null;
	private AudioFrameListener getListener() {
		AudioFrameListener listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		return listener;
	}
	public final void setListener(AudioFrameListener listener) {
		this.listener = listener;
	}

	public synchronized static StreamCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (StreamCallbackRelay.class) {
				instance = new StreamCallbackRelay();
			}
		}
		return instance;
	}
	
	@Override
	public final void onAudioFrame(String userId, int frameSize) {
		AudioFrameListener listener = null;
		listener = getListener();
		if(null != listener) {
			listener.onAudioFrame(userId, frameSize);
		}
		
	}

	@Override
	public final void onAudioData(String userId, byte[] data) {
		// The byte array is handed on by reference; it is not copied here.
		AudioFrameListener listener = null;
		listener = getListener();
		if(null != listener) {
			listener.onAudioData(userId, data);
		}
	}
}
