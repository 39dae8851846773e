/*
 * Dispatches on msg.what: 0 calls BoxWireReady.addDeviceToServer and 1 calls searchRepeater. Any
 * other code is ignored, and returning false passes the message on.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;

/**
 * 网线连接任务消息处理
 */
final class BoxWireReadyTaskHandler implements Handler.Callback {
	final BoxWireReady wireReady;

	BoxWireReadyTaskHandler(BoxWireReady wireReady3) {
		this.wireReady = wireReady3;
	}

	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.wireReady.addDeviceToServer();
			break;
		case 1:
			this.wireReady.searchRepeater();
			break;
		}
		return false;
	}
}
