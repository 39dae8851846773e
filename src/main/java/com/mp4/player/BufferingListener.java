/*
 * Copies the latest buffering percentage from the MediaPlayer into VideoView, where
 * getBufferPercentage reads it.
 */
package com.mp4.player;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	final VideoView videoView;

	BufferingListener(VideoView vv) {
		this.videoView = vv;

	}

	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.videoView.bufferPercent = percent;
	}
}
