/*
 * Dismiss button handler: it stops the sound and vibration, then clears isruning so
 * AlarmTimeoutThread exits without broadcasting, and finishes the activity.
 */
package cn.sylato.push;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final PhoneCallActivity activity;

	DismissClickListener(PhoneCallActivity self) {
		this.activity = self;
	}

	@Override
	public final void onClick(View v) {
		if (activity.mMediaPlayer != null
				&& activity.mMediaPlayer.isPlaying()) {
			activity.mMediaPlayer.stop();
			activity.mMediaPlayer.release();
			activity.mMediaPlayer = null;
		}
		if (activity.vibrator != null) {
			activity.vibrator.cancel();// 停止震动
			activity.vibrator = null;
		}
		activity.isruning = false;
		activity.finish();
	}
}
