/*
 * Tracks seek bar drags on Mp4PlayActivity. onSeekbar is true from touch down to release. On
 * release, the choice between HiCamPlayer and the system MediaPlayer follows
 * UbiaApplication.isHiCamPlayer. If nothing is playing, playback starts at the released progress.
 * Otherwise, the current player seeks there.
 */
package cn.sylato.activity;

import android.util.Log;
import android.widget.SeekBar;

import cn.sylato.UbiaApplication;

final class Mp4SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Mp4PlayActivity mp4PlayActivity;

    Mp4SeekBarListener(Mp4PlayActivity mp4PlayActivity) {
        this.mp4PlayActivity = mp4PlayActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.mp4PlayActivity.onSeekbar = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.mp4PlayActivity.onSeekbar = false;
        // Mp4PlayerStateListener.onError sets this flag to false, so after a HiCamPlayer error
        // every later release takes the system branch.
        if (UbiaApplication.isHiCamPlayer) {
            if (!this.mp4PlayActivity.isPlaying) {
                this.mp4PlayActivity.playMp4(seekBar.getProgress());
            } else if (this.mp4PlayActivity.player != null) {
                Log.d("dev..", seekBar.getProgress() + "/" + this.mp4PlayActivity.totalTime);
                // Releasing exactly at totalTime seeks 500 units earlier. For example, with a
                // totalTime of 60000 the player seeks to 59500, so the seek never lands exactly on
                // the end.
                if (this.mp4PlayActivity.totalTime == seekBar.getProgress()) {
                    this.mp4PlayActivity.player.seekTo(seekBar.getProgress() - 500);
                } else {
                    this.mp4PlayActivity.player.seekTo(seekBar.getProgress());
                }
            }
        } else if (!this.mp4PlayActivity.isPlaying) {
            this.mp4PlayActivity.playSystemMp4(seekBar.getProgress());
        } else if (this.mp4PlayActivity.mediaPlayer != null) {
            this.mp4PlayActivity.mediaPlayer.seekTo(seekBar.getProgress());
        }
    }
}
