/*
 * Marks playback stopped when the system MediaPlayer reports an error; returning false makes
 * MediaPlayer call its completion listener next.
 */
package cn.sylato.activity;

import android.media.MediaPlayer;

class MediaPlayerErrorListener implements MediaPlayer.OnErrorListener {
 final   LiveViewTemp liveView;

 MediaPlayerErrorListener(LiveViewTemp liveView)
 {
 	this.liveView= liveView; 
 }
 	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		liveView.isPlaying = false;
		return false;
	}
};
