/*
 * On completion, hides any attached media controller, then forwards the event to a client
 * completion listener with the view's own player.
 */
package com.mp4.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoView videoView;

	CompletionListener(VideoView vv) {
		this.videoView = vv;

	}

	public final void onCompletion(MediaPlayer player) {
		if (this.videoView.controller != null) {
			this.videoView.controller.hide();
		}

		if (this.videoView.completionListener != null) {
			this.videoView.completionListener.onCompletion(this.videoView.mediaPlayer);
		}

	}
}
