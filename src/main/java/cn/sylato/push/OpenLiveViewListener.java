/*
 * Moves from the alarm screen to live view of the alarming device. On click it stops the alarm
 * sound and closes any open LiveViewTemp. It then starts LiveViewTemp with a bundle of the
 * device's uid, name, status, view credentials and channel, and finishes the alarm activity.
 */
package cn.sylato.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sylato.activity.LiveViewTemp;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.util.ActivityManager;

final class OpenLiveViewListener implements View.OnClickListener {
	final PhoneCallActivity activity;

	OpenLiveViewListener(PhoneCallActivity self, DeviceInfo thing) {
		this.activity = self;
		this.deviceInfo = thing;
	}

	final DeviceInfo deviceInfo;

	@Override
	public final void onClick(View v) {

		// Only the player is released here; the vibrator is cancelled by the activity's onDestroy
		// after finish.
		if (activity.mMediaPlayer != null) {
			activity.mMediaPlayer.stop();
			activity.mMediaPlayer.release();
			activity.mMediaPlayer = null;
		}

		ActivityManager.getAppManager().finishActivity(LiveViewTemp.class);
		Bundle args = new Bundle();
		args.putString("dev_uid", this.deviceInfo.UID);
		args.putString("dev_uuid", this.deviceInfo.UID);
		args.putString("dev_nickName", this.deviceInfo.nickName);

		args.putString("conn_status", this.deviceInfo.Status);
		args.putString("view_acc", this.deviceInfo.viewAccount);
		args.putString("view_pwd", this.deviceInfo.viewPassword);
		args.putInt("camera_channel", this.deviceInfo.getChannelIndex());
		args.putInt("isdoolbeel", 100);
		Intent intent = new Intent();
		intent.putExtras(args);
		intent.setClass(activity, LiveViewTemp.class);
		activity.startActivity(intent);
		// Clearing isruning lets AlarmTimeoutThread leave its loop without sending the cancel
		// broadcast.
		activity.isruning = false;
		activity.finish();
	}
}
