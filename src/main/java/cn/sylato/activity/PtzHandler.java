/*
 * Repeats pan-tilt commands while a button is held: what 1, 2, 3 or 6 sends that direction at the
 * current speed level and re-posts itself after ptzInterval ms, and what 0 sends stop once. Only
 * removing the messages ends the loop.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

class PtzHandler implements Handler.Callback {

	final LiveViewTemp liveView;

	PtzHandler(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public boolean handleMessage(@NonNull Message msg) {
		switch (msg.what) {
			case 0:
				//默认停止
				liveView.device.deviceStatus.sendPtzCommand(0, liveView.device.deviceInfo.speedLevel);
				break;

			case 1:
			case 2:
			case 3:
			case 6:
				int direction = msg.what;
				liveView.device.deviceStatus.sendPtzCommand(direction, liveView.device.deviceInfo.speedLevel);
				liveView.ptzHandler.sendEmptyMessageDelayed(direction, liveView.ptzInterval);

				break;
		}
		return false;
	}
}
