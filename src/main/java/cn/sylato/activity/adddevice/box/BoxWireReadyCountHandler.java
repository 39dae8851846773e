/*
 * Each message increments BoxWireReady.setupCount. Once the count has reached maxSetupCount, each
 * message also posts message 0 to setupHandler five seconds later.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;

final class BoxWireReadyCountHandler implements Handler.Callback {
	final BoxWireReady wireReady;

	BoxWireReadyCountHandler(BoxWireReady wireReady3) {
		this.wireReady = wireReady3;
	}

	public final boolean handleMessage(Message msg) {
		if (this.wireReady.setupCount >= this.wireReady.maxSetupCount) {
			this.wireReady.setupHandler.sendEmptyMessageDelayed(0, 5000);
		}
		this.wireReady.setupCount++;
		return false;
	}
}
