/*
 * Reacts to HiCamPlayer events during MP4 playback. Any state other than play or pause cancels the
 * pending progress message 31. An error before playback starts falls back to the system player
 * from position 0. Finishing posts 33 to the UI handler, cancels updates and clears isPlaying.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.UbiaApplication;

import com.hisilicon.camplayer.HiCamPlayer;

class HiCamPlayerListener implements HiCamPlayer.HiCamPlayerStateListener {
 final   LiveViewTemp liveView;
 
 HiCamPlayerListener(LiveViewTemp liveView){
 	this.liveView = liveView;
 }
 
 	@Override
	public void onStateChange(HiCamPlayer hiCamPlayer, HiCamPlayer.HiCamPlayerState state) {
		if (state != HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PAUSE && state != HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY) {
			liveView.mp4SeekHandler.removeMessages(31);
		}
	}

	@Override
	public void onASRChange(HiCamPlayer hiCamPlayer) {}

	@Override
	public void onError(HiCamPlayer hiCamPlayer, String errStr, int errNumber) {
		//没有播放成功，则尝试系统播放器
		if (!liveView.isPlaying) {
			// Clearing this global flag makes UiMessageHandler's replay pick the system player
			// from now on too.
			UbiaApplication.isHiCamPlayer = false;
			liveView.playSystemMp4(0);
		}
	}

	@Override
	public void onBufferingUpdate(HiCamPlayer hiCamPlayer, int prec) {

	}

	@Override
	public void onFinish(HiCamPlayer hiCamPlayer) {
		liveView.uiHandler.sendEmptyMessage(33);
		liveView.mp4SeekHandler.removeMessages(31);
		liveView.isPlaying = false;
		Log.e("guo..mp4", "onFinish");
	}

};
