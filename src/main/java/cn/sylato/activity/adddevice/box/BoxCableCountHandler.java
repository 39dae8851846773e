/*
 * Each message increments BoxCableReady.setupCount. Once the count has reached maxSetupCount, each
 * message also posts message 0 to setupHandler five seconds later.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;

final class BoxCableCountHandler implements Handler.Callback {
	final BoxCableReady cableReady;

	BoxCableCountHandler(BoxCableReady cableReady2) {
		this.cableReady = cableReady2;
	}

	public final boolean handleMessage(Message msg) {
		if (this.cableReady.setupCount >= this.cableReady.maxSetupCount) {
			this.cableReady.setupHandler.sendEmptyMessageDelayed(0, 5000);
		}
		this.cableReady.setupCount++;
		return false;
	}
}
