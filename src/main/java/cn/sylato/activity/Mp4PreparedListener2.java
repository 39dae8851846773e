/*
 * MediaPlayer prepared listener for Mp4PlayActivity's system-player path. Once the media is ready,
 * it binds the surface, starts playback, seeks to the saved position, sizes the seek bar, mutes if
 * the user chose so, and starts the seek-bar refresh loop.
 */
package cn.sylato.activity;

import android.media.MediaPlayer;

import cn.sylato.util.SharedPreferencesMaganger;

final class Mp4PreparedListener2 implements MediaPlayer.OnPreparedListener {
    final Mp4PlayActivity activity;
    final int seekPosition;

    Mp4PreparedListener2(Mp4PlayActivity activity, int seekPosition) {
        this.activity = activity;
        this.seekPosition = seekPosition;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // It works on activity.mediaPlayer rather than the callback's player argument, so the
        // field must hold the player being prepared.
        this.activity.mediaPlayer.setDisplay(this.activity.holder);
        this.activity.mediaPlayer.start();
        this.activity.mediaPlayer.seekTo(this.seekPosition);
        this.activity.totalTime = this.activity.mediaPlayer.getDuration();
        this.activity.time_seek.setMax(this.activity.totalTime);
        boolean mutePlayback = SharedPreferencesMaganger.getDefaultMutePlayback(this.activity, this.activity.getHelper().getConfig("USER_NAME"));
        if (mutePlayback) {
            // Muting sets both channel volumes to 0 after start, instead of passing a flag as the
            // HiCamPlayer path does.
            this.activity.mediaPlayer.setVolume(0.0F, 0.0F);
        }

        // Removing pending code 31 messages first keeps a single refresh chain running.
        this.activity.mPlayerHandler.removeMessages(31);
        this.activity.mPlayerHandler.sendEmptyMessage(31);
        this.activity.isPlaying = true;
    }
}
