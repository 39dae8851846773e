/*
 * Logs MediaPlayer errors, hides any controller and offers the error to a client listener. It
 * returns true whether or not the client handles the error, so per the MediaPlayer contract the
 * completion callback does not follow.
 */
package com.mp4.player;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoView videoView;

	ErrorListener(VideoView vv) {
		this.videoView = vv;

	}

	public final boolean onError(MediaPlayer player, int what, int extra) {
		Log.d(this.videoView.tag, "Error: " + what + "," + extra);
		if (this.videoView.controller != null) {
			this.videoView.controller.hide();
		}

		if (this.videoView.errorListener == null
				|| !this.videoView.errorListener.onError(this.videoView.mediaPlayer, what, extra)) {
			if (this.videoView.getWindowToken() != null) {
				this.videoView.context.getResources();
			}

			return true;
		} else {
			return true;
		}
	}
}
