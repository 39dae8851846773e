/*
 * Runs when the system MediaPlayer reaches the end of a clip. It does the same handler work as
 * Mp4PlayerStateListener.onFinish, and also resets the seek bar and time label to zero.
 */
package cn.sylato.activity;

import android.media.MediaPlayer;
import android.util.Log;

final class Mp4CompletionListener2 implements MediaPlayer.OnCompletionListener {
    final Mp4PlayActivity mp4PlayActivity;

    Mp4CompletionListener2(Mp4PlayActivity mp4PlayActivity) {
        this.mp4PlayActivity = mp4PlayActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Log.d("dev..mp4", "OnCompletion..");
        // Message 33 is queued before pending 31 messages are removed, so no queued 31 can run
        // after this completion.
        this.mp4PlayActivity.mPlayerHandler.sendEmptyMessage(33);
        this.mp4PlayActivity.mPlayerHandler.removeMessages(31);
        this.mp4PlayActivity.isPlaying = false;
        this.mp4PlayActivity.time_seek.setProgress(0);
        // The label is rebuilt through timeData(0), so it uses the same format as the running time
        // display.
        this.mp4PlayActivity.current_time_txt.setText(this.mp4PlayActivity.timeData(0));
    }
}
