/*
 * Singleton relay that hands cloud video download progress and state codes to one listener held on
 * the instance, registered through getInstance().setListener. Replacing the listener affects all
 * later events.
 */
package com.cysatec.callback;

public class CloudVideoCallbackRelay implements CloudVideoCallback {
	public static boolean enabled = true;
	private static CloudVideoCallbackRelay instance = null;
	private CloudVideoCallback listener;
	public final void setListener(CloudVideoCallback callback) {
		this.listener = callback;
	}
	/**
	 * The method is synchronized, so the instance is created once, lazily, on the first call.
	 */
	public synchronized static CloudVideoCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (CloudVideoCallbackRelay.class) {
				instance = new CloudVideoCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public void OnCloudVideoDownloadState(int progressVal, int stateCode) {
		// With no listener set, the progress update is silently dropped; passing null to
		// setListener clears the listener.
		CloudVideoCallback cloudVideoCallback = null;
		if(listener != null) {
			cloudVideoCallback = listener;
		}else {
			cloudVideoCallback = null;
		}
		if(cloudVideoCallback != null) {
			cloudVideoCallback.OnCloudVideoDownloadState(progressVal, stateCode);
		}
	}

}
