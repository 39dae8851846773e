/*
 * Handler callback for Mp4PlayActivity playback. Code 31 refreshes the seek bar. Code 33 rewinds
 * the UI to zero, asks mHandler to show the start icon, and releases whichever player is active.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

final class Mp4MessageCallback implements Handler.Callback {
    final Mp4PlayActivity activity;

    Mp4MessageCallback(Mp4PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int w = msg.what;
        switch (w) {
            case 31:
                this.activity.refreshSeekBar();
                break;
            case 33:
                // On code 33 the seek bar and current-time text are reset to zero before the
                // players are torn down.
                this.activity.time_seek.setProgress(0);
                this.activity.current_time_txt.setText(this.activity.timeData(0));
                // In Mp4PlayHandler, code 1003 switches the play button to the start icon.
                this.activity.mHandler.sendEmptyMessage(1003);
                // The player field is checked first, and the else means the media player is only
                // released when the player field is null.
                if (this.activity.player != null) {
                    this.activity.player.reset();
                    this.activity.player.stop();
                    this.activity.player.release();
                    this.activity.player = null;
                } else if (this.activity.mediaPlayer != null) {
                    this.activity.mediaPlayer.reset();
                    this.activity.mediaPlayer.stop();
                    this.activity.mediaPlayer.release();
                    this.activity.mediaPlayer = null;
                }
        }

        // Returning false lets the owning Handler also handle the message.
        return false;
    }
}
