/*
 * Shuts down live view media on a background thread. It ends talk and local recording if they are
 * active, clears the timeout callbacks, stops the device video, then stops and releases whichever
 * player exists, HiCamPlayer first.
 */
package cn.sylato.activity;

class StopPlaybackThread extends Thread {

	final LiveViewTemp liveView;

	StopPlaybackThread(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public void run() {
		// 关闭双向语音 录像
		if (liveView.isTalk) {
			liveView.setTalk();
		}
		if (liveView.device.getRecorder().isStarted()) {
			liveView.setRecord();
		}
		liveView.timeOutHandler.removeCallbacksAndMessages(null);
		liveView.device.stopVideo();
		try {
			//如果是播放状态，先停止播放，在释放播放器
			if (liveView.isPlaying) {
				// Players are released only while isPlaying is set; each reference is nulled so
				// later code builds a new player instead of reusing it.
				if (liveView.player != null) {
					liveView.player.stop();
					liveView.player.release();
					liveView.player = null;
				} else if (liveView.mediaPlayer != null) {
					liveView.mediaPlayer.stop();
					liveView.mediaPlayer.release();
					liveView.mediaPlayer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
