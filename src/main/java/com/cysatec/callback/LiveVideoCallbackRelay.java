/*
 * Singleton relay that forwards live video callbacks, either a cloud video FileInfo or an
 * EventResult, to one listener held on the instance. Both forwarding methods fetch the listener
 * through getListener, check it for null and pass the object on. Nothing is delivered until
 * setListener is called on the getInstance object.
 */
package com.cysatec.callback;

import cn.sylato.bean.EventResult;
import cn.sylato.bean.FileInfo;

public class LiveVideoCallbackRelay implements LiveVideoCallback {
	public static boolean enabled = true;
	private static LiveVideoCallbackRelay instance = null;
	private LiveVideoCallback listener = null;
	/**
	 * Returns the listener, or null when none is set.
	 */
	private LiveVideoCallback getListener() {
		LiveVideoCallback listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		return listener;
	}
	public final void setListener(LiveVideoCallback listener) {
		this.listener = listener;
	}

	public synchronized static LiveVideoCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (LiveVideoCallbackRelay.class) {
				instance = new LiveVideoCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public void OnLiveCloudVideoFileCallback(FileInfo info) {
		// The file info is forwarded even when it is null; only a missing listener stops delivery.
		LiveVideoCallback listener = null;
		listener = getListener();
		if(null != listener) {
			listener.OnLiveCloudVideoFileCallback(info);
		}
	}

	@Override
	public void OnLiveEventVideoFileCallback(EventResult result) {
		LiveVideoCallback listener = null;
		listener = getListener();
		if(null != listener) {
			listener.OnLiveEventVideoFileCallback(result);
		}
	}
}
