/*
 * Closes the alarm screen after a timeout. A background loop checks the activity's isruning flag
 * every 100 ms. Once its tick count passes the activity's alarmTime, it stops sound and vibration,
 * sends a local cancel broadcast and finishes the activity. If another path clears the flag first,
 * the loop just exits.
 */
package cn.sylato.push;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

final class AlarmTimeoutThread extends Thread {
	final PhoneCallActivity activity;

	AlarmTimeoutThread(PhoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int alarmTime = 0;
		while (true) {
			if (this.activity.isruning == false) {
				break;

			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				alarmTime++;
				// With alarmTime at 100, ticks 1 to 100 keep waiting, so the 101st tick, about ten
				// seconds in, triggers the shutdown.
				if (alarmTime <= this.activity.alarmTime) {

				} else {
					if (this.activity.mMediaPlayer != null) {
						this.activity.mMediaPlayer.stop();
						this.activity.mMediaPlayer.release();
						this.activity.mMediaPlayer = null;
					}
					if (this.activity.vibrator != null) {
						this.activity.vibrator.cancel();// 停止震动
						this.activity.vibrator = null;
					}
					this.activity.isruning = false;
					Intent intent = new Intent();
					intent.setAction("android.intent.phone.cancel");
					LocalBroadcastManager.getInstance(this.activity)
							.sendBroadcast(intent);
					this.activity.finish();
					break;
				}
			}
		}
	}
}
