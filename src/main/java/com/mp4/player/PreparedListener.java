/*
 * Runs once asynchronous preparation finishes. It marks VideoView prepared, notifies the client
 * listener and enables the controller, then applies any seek or start that VideoView deferred
 * while unprepared.
 */
package com.mp4.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoView videoView;

	PreparedListener(VideoView vv) {
		this.videoView = vv;

	}

	public final void onPrepared(MediaPlayer player) {
		this.videoView.prepared = true;
		if (this.videoView.preparedListener != null) {
			this.videoView.preparedListener.onPrepared(this.videoView.mediaPlayer);
		}

		if (this.videoView.controller != null) {
			this.videoView.controller.setEnabled(true);
		}

		this.videoView.videoWidth = player.getVideoWidth();
		this.videoView.videoHeight = player.getVideoHeight();
		// When the video size is known, the surface is fixed to it, and deferred actions run here
		// only if surfaceChanged has already reported a matching size; otherwise surfaceChanged
		// performs them later.
		if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
			this.videoView.getHolder().setFixedSize(this.videoView.videoWidth, this.videoView.videoHeight);
			if (this.videoView.surfaceWidth == this.videoView.videoWidth
					&& this.videoView.surfaceHeight == this.videoView.videoHeight) {
				if (this.videoView.pendingSeek != 0) {
					this.videoView.mediaPlayer.seekTo(this.videoView.pendingSeek);
					// Clearing the pending seek keeps it from being replayed by a later
					// surfaceChanged.
					this.videoView.pendingSeek = 0;
				}

				if (this.videoView.playWhenReady) {
					this.videoView.mediaPlayer.start();
					this.videoView.playWhenReady = false;
					if (this.videoView.controller != null) {
						this.videoView.controller.show();
					}
				} else if (!this.videoView.isPlaying()
						&& (this.videoView.pendingSeek != 0 || this.videoView.getCurrentPosition() > 0)
						&& this.videoView.controller != null) {
					// show(0) keeps the controller visible with no timeout while playback is
					// paused at a non-zero position.
					this.videoView.controller.show(0);
				}
			}
		} else {
			// A zero width or height, as with content that has no video track, leaves no surface
			// size to wait for, so the deferred seek and start run right away.
			if (this.videoView.pendingSeek != 0) {
				this.videoView.mediaPlayer.seekTo(this.videoView.pendingSeek);
				this.videoView.pendingSeek = 0;
			}

			if (this.videoView.playWhenReady) {
				this.videoView.mediaPlayer.start();
				this.videoView.playWhenReady = false;
			}
		}

	}
}
