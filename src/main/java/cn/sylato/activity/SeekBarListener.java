/*
 * Connects the live view's seek bar to playback. While the user drags, onSeekbar stays true, and
 * during event playback isSeekBarClick is also true; releasing clears both and seeks. Event
 * playback seeks the device recording at an offset from eventStartTime. Local MP4 playback either
 * seeks the active player or starts playing at the chosen position, using the HiCam player or the
 * system MediaPlayer depending on UbiaApplication.isHiCamPlayer.
 */
package cn.sylato.activity;

import android.widget.SeekBar;

import cn.sylato.UbiaApplication;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LiveViewTemp liveView;

    SeekBarListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fromUser) {
            if (liveView.isPlayEvent) {
                // Only user drags during event playback update the time label; timeData receives
                // the progress times 1000, so 45 becomes 45000.
                liveView.current_time_txt.setText(liveView.timeData(progress * 1000));
            }
        }
    }


    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

        liveView.onSeekbar = true;
        if (liveView.isPlayEvent) {
            liveView.isSeekBarClick = true;
        }
    }


    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        liveView.onSeekbar = false;
        if (liveView.isPlayEvent) {
            liveView.isSeekBarClick = false;
            // Progress is relative to the event start; for example, progress 30 with
            // eventStartTime 1000 seeks to 1030.
            int chg_value = seekBar.getProgress() + liveView.eventStartTime;
            liveView.seekEventRecord(chg_value);
        } else {
            if (UbiaApplication.isHiCamPlayer) {
                if (!liveView.isPlaying) {
                    liveView.playMp4(seekBar.getProgress());
                } else {
                    if (liveView.player != null) {
                        liveView.player.seekTo(seekBar.getProgress());
                    }
                }
            } else {
                if (liveView.isPlaying) {
                    if (liveView.mediaPlayer != null) {
                        liveView.mediaPlayer.seekTo(seekBar.getProgress());
                    }
                } else {
                    liveView.playSystemMp4(seekBar.getProgress());
                }
            }

        }
    }
}
