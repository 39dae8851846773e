/*
 * Plays the local MP4 at liveView.mp4Path with HiCamPlayer on a background thread. If the file is
 * missing it returns silently; otherwise it posts 199, builds a player on the live view's surface,
 * selects mp4Index, prepares, starts with the user's mute preference and seeks to seekPosition.
 * Any failure drops the player, clears the global HiCamPlayer flag and falls back to the system
 * player from 0.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.util.SharedPreferencesMaganger;

import com.hisilicon.camplayer.HiCamPlayer;

import java.io.File;

class Mp4PlayThread extends Thread {
	final int seekPosition;
	final LiveViewTemp liveView;

	Mp4PlayThread(LiveViewTemp liveView, int seekPosition) {
		this.liveView = liveView;
		this.seekPosition = seekPosition;
	}

	@Override
	public void run() {
		final File file = new File(liveView.mp4Path);
		Log.e("guo..mp4", "playMp4=" + liveView.mp4Path + ".holder=" + liveView.holder);
		if (!file.exists()) {
			return;
		}
		liveView.uiHandler.sendEmptyMessage(199);
		try {
			if (liveView.player == null) {
				liveView.player = new HiCamPlayer();
				liveView.player.setDisplay(liveView.holder);
				liveView.player.setHiCamPlayerListener(liveView.mPlayerListener);
			} else {
				liveView.player = new HiCamPlayer();
				liveView.player.setDisplay(liveView.holder);
				liveView.player.setHiCamPlayerListener(liveView.mPlayerListener);
			}
			liveView.player.setDataSource(liveView.mp4Path);
			liveView.player.selectIndex(  liveView.mp4Index );
			liveView.player.prepare();
			boolean mute = SharedPreferencesMaganger.getDefaultMutePlayback(
					liveView, liveView.getHelper().getConfig("USER_NAME"));
			liveView.player.start(mute);
			liveView.player.seekTo(seekPosition);
			liveView.time_seek.setMax(liveView.totalTime);
			// Removing first leaves a single pending 31 message, so repeated plays do not stack
			// progress updates; the first update arrives 500 ms later.
			liveView.mp4SeekHandler.removeMessages(31);
			liveView.mp4SeekHandler.sendEmptyMessageDelayed(31, 500);
			liveView.isPlaying = true;
		} catch (Exception e) {
			liveView.player = null;
			UbiaApplication.isHiCamPlayer = false;
			liveView.playSystemMp4(0);
			e.printStackTrace();
		}
	}
}
