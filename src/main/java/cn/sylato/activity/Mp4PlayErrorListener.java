/*
 * On any system MediaPlayer error, marks the activity as not playing and returns false. Under the
 * Android MediaPlayer contract, returning false means the OnCompletionListener is then called as
 * well.
 */
package cn.sylato.activity;

import android.media.MediaPlayer;

final class Mp4PlayErrorListener implements MediaPlayer.OnErrorListener {
    final Mp4PlayActivity mp4PlayActivity;

    Mp4PlayErrorListener(Mp4PlayActivity mp4PlayActivity) {
        this.mp4PlayActivity = mp4PlayActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.mp4PlayActivity.isPlaying = false;
        return false;
    }
}
