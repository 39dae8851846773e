/*
 * Keeps VideoView's stored video size in step with the player; once both dimensions are non-zero,
 * it fixes the surface buffer to them so onMeasure and the surface size checks see the new size.
 */
package com.mp4.player;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoView videoView;

	VideoSizeListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onVideoSizeChanged(MediaPlayer player, int width, int height) {
		this.videoView.videoWidth = player.getVideoWidth();
		this.videoView.videoHeight = player.getVideoHeight();
		if (this.videoView.playbackListener != null) {
			VideoView.PlaybackListener listener = this.videoView.playbackListener;
		}

		if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
			this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
		}

	}
}
