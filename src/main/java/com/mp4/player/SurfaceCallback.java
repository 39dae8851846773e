/*
 * Ties the VideoView's MediaPlayer to its surface. Creating the surface opens the URI in a fresh
 * player, a matching size change starts playback, and destroying the surface releases the player.
 * All state lives in shared VideoView fields that the other listener classes also read and write,
 * so prepared, pendingSeek and the size fields must stay consistent across them.
 */
package com.mp4.player;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

final class SurfaceCallback implements SurfaceHolder.Callback {
	final VideoView videoView;

	SurfaceCallback(VideoView vv) {
		this.videoView = vv;

	}

	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		this.videoView.surfaceWidth = width;
		this.videoView.surfaceHeight = height;

		// Playback starts here only if the player is prepared and the surface matches the video
		// size. Unlike PreparedListener, this path does not check playWhenReady.
		if (this.videoView.mediaPlayer != null && this.videoView.prepared) {
			if (this.videoView.videoWidth == width && this.videoView.videoHeight == height) {
				if (this.videoView.pendingSeek != 0) {
					this.videoView.mediaPlayer.seekTo(this.videoView.pendingSeek);
					this.videoView.pendingSeek = 0;
				}

				this.videoView.mediaPlayer.start();
				if (this.videoView.controller != null) {
					this.videoView.controller.show();
				}
			}
		}

	}

	public final void surfaceCreated(SurfaceHolder holder) {
		this.videoView.surfaceHolder = holder;
		// Opening needs both a URI and a surface.
		if (this.videoView.videoUri != null && this.videoView.surfaceHolder != null) {
			// Ask the music service to pause before opening the video
			Intent intent = new Intent("com.android.music.musicservicecommand");
			intent.putExtra("command", "pause");

			LocalBroadcastManager.getInstance(this.videoView.context).sendBroadcast(intent);
			// Any earlier player is reset and released first, so only one MediaPlayer is bound to
			// the view.
			if (this.videoView.mediaPlayer != null) {
				this.videoView.mediaPlayer.reset();
				this.videoView.mediaPlayer.release();
				this.videoView.mediaPlayer = null;
			}

			try {
				this.videoView.mediaPlayer = new MediaPlayer();
				this.videoView.mediaPlayer.setOnPreparedListener(this.videoView.internalPreparedListener);
				this.videoView.mediaPlayer.setOnVideoSizeChangedListener(this.videoView.videoSizeListener);
				// prepared stays false until PreparedListener runs, so start and seekTo on the
				// view are deferred in the meantime.
				this.videoView.prepared = false;
				Log.v(this.videoView.tag, "reset duration to -1 in openVideo");
				this.videoView.duration = -1;
				this.videoView.mediaPlayer.setOnCompletionListener(this.videoView.internalCompletionListener);
				this.videoView.mediaPlayer.setOnErrorListener(this.videoView.internalErrorListener);
				this.videoView.mediaPlayer.setOnBufferingUpdateListener(this.videoView.bufferingListener);
				this.videoView.bufferPercent = 0;
				this.videoView.mediaPlayer.setDataSource(this.videoView.context, this.videoView.videoUri);
				this.videoView.mediaPlayer.setDisplay(this.videoView.surfaceHolder);
				this.videoView.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				this.videoView.mediaPlayer.setScreenOnWhilePlaying(true);
				// prepareAsync returns at once; PreparedListener finishes setup when the player
				// calls back.
				this.videoView.mediaPlayer.prepareAsync();
				if (this.videoView.mediaPlayer != null && this.videoView.controller != null) {
					this.videoView.controller.setMediaPlayer(this.videoView);
					View anchor;
					if (this.videoView.getParent() instanceof View) {
						anchor = (View) this.videoView.getParent();
					} else {
						anchor = this.videoView;
					}

					this.videoView.controller.setAnchorView(anchor);
					// prepared was set false above, so the controller normally starts disabled
					// until PreparedListener enables it.
					this.videoView.controller.setEnabled(this.videoView.prepared);
					return;
				}
			} catch (IOException e) {
				Log.w(this.videoView.tag, "Unable to open content: " + this.videoView.videoUri, e);
			} catch (IllegalArgumentException e) {
				Log.w(this.videoView.tag, "Unable to open content: " + this.videoView.videoUri, e);
			}
		}

	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		// With the holder cleared and the player released, a later surfaceCreated rebuilds the
		// player from videoUri.
		this.videoView.surfaceHolder = null;
		if (this.videoView.controller != null) {
			this.videoView.controller.hide();
		}

		if (this.videoView.mediaPlayer != null) {
			this.videoView.mediaPlayer.reset();
			this.videoView.mediaPlayer.release();
			this.videoView.mediaPlayer = null;
		}

	}
}
