/*
 * Callback for MP4 playback UI messages: 1001 shows the total time and the pause icon, 1002
 * refreshes the position every 100 ms, 1003 restores the play icon, and 1004 replays from 0 if
 * isPlayMp4 is set, using the player chosen by UbiaApplication.isHiCamPlayer.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;

class UiMessageHandler implements Handler.Callback {
	final LiveViewTemp liveView;

	UiMessageHandler(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1001:
				//开始播放MP4
				liveView.total_time_txt.setText(liveView.timeData(liveView.totalTime));
				liveView.play_btn.setImageDrawable(liveView.getResources().getDrawable(R.mipmap.playing_pause));
				break;
			case 1002:
				//刷新时间
				liveView.isPlaying = true;
				// While the user drags the seek bar, the bar is left alone but the time text still
				// updates.
				if (!liveView.onSeekbar) {
					liveView.time_seek.setProgress(liveView.currentTime);
				}
				liveView.current_time_txt.setText(liveView.timeData(liveView.currentTime));
				//定时更新当前播放时间
				if (liveView.player != null) {
					// The position read here is displayed on the next tick, 100 ms later.
					liveView.currentTime = liveView.player.getCurrentPosition();
				}
				// Re-posts itself through mHandler, so the refresh continues until its 1002
				// messages are removed.
				liveView.mHandler.sendEmptyMessageDelayed(1002, 100);
				break;
			case 1003:
				liveView.play_btn.setImageDrawable(liveView.getResources().getDrawable(R.mipmap.playing_start));
				break;
			case 1004:
				if (liveView.isPlayMp4) {
					if (UbiaApplication.isHiCamPlayer) {
						liveView.playMp4(0);
					} else {
						liveView.playSystemMp4(0);
					}
				}
				break;
		}
		return false;
	}
};
