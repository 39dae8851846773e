/*
 * Singleton relay that passes each AI result (function name, data and post data) unchanged to one
 * listener stored on the instance, so setListener has to be called on the object getInstance
 * returns.
 */
package com.cysatec.callback;

public class AiCallbackRelay implements AiCallback {
	public static boolean enabled = true;
	private static AiCallbackRelay instance = null;
	private AiCallback listener = null;
	
	public final void setListener(AiCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * The method is synchronized on the class, so the first call creates the instance and every
	 * later call returns it.
	 */
	public synchronized static AiCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (AiCallbackRelay.class) {
				instance = new AiCallbackRelay();
			}
		}
		return instance;
	}
	
	@Override
	public void AiResultCallback(String funName, String data, String postData) {
		AiCallback listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.AiResultCallback(funName, data, postData);
		}
	}
}
