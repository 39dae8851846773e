/*
 * Once the system MediaPlayer is prepared, attaches it to the live view's surface and starts it,
 * sizes the seek bar to totalTime, silences both channels if the user's mute preference is set,
 * then starts seek bar refresh and sets isPlaying.
 */
package cn.sylato.activity;

import android.media.MediaPlayer;

import cn.sylato.util.SharedPreferencesMaganger;

class Mp4PreparedListener implements MediaPlayer.OnPreparedListener {
    final LiveViewTemp liveView;

    Mp4PreparedListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setDisplay(liveView.holder);
        mp.start();
        liveView.time_seek.setMax(liveView.totalTime);
        boolean mute = SharedPreferencesMaganger.getDefaultMutePlayback(
                liveView, liveView.getHelper().getConfig("USER_NAME"));
        if (mute) {
            mp.setVolume(0, 0);
        }
        liveView.refreshSeekBar();
        liveView.isPlaying = true;
    }

}
