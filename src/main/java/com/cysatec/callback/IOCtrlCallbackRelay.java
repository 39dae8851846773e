/*
 * Singleton relay for IO control results: handling, source id, message id, a byte array and its
 * size go unchanged to one listener stored on the instance, which is set through
 * getInstance().setListener.
 */
package com.cysatec.callback;

public class IOCtrlCallbackRelay implements IOCtrlCallback {
	public static boolean enabled = true;
	private static IOCtrlCallbackRelay instance = null;
	private IOCtrlCallback listener = null;
	public final void setListener(IOCtrlCallback listener) {
		this.listener = listener;
	}
	public synchronized static IOCtrlCallbackRelay getInstance() {
		if(null == instance) {
			synchronized (IOCtrlCallbackRelay.class) {
				instance = new IOCtrlCallbackRelay();
			}
		}
		return instance;
	}
	@Override
	public void IOCtrlResultCallback(int handling, int srcId, int messageId,
			byte[] data, int dataSize) {
		// The field is read once, which keeps the null check and the call on the same listener;
		// without a listener, the result is dropped.
		IOCtrlCallback listener = null;
		if(null != this.listener) {
			listener = this.listener;
		}else {
			listener = null;
		}
		if(null != listener) {
			listener.IOCtrlResultCallback(handling, srcId, messageId, data, dataSize);
		}
	}
}
