/*
 * Resets the MP4 controls when the system player finishes: posts 33 to the UI handler, cancels the
 * pending seek update, clears isPlaying, and returns the seek bar and time label to zero.
 */
package cn.sylato.activity;

import android.media.MediaPlayer;
import android.util.Log;

class Mp4CompletionListener implements MediaPlayer.OnCompletionListener{
    final LiveViewTemp liveView;

    Mp4CompletionListener(LiveViewTemp liveView){
        this.liveView = liveView;
    }
    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("guo..mp4","OnCompletion..");
        liveView.uiHandler.sendEmptyMessage(33);
        liveView.mp4SeekHandler.removeMessages(31);
        liveView.isPlaying = false;
        liveView.time_seek.setProgress(0);
        liveView.current_time_txt.setText(liveView.timeData(0));
    }

}
