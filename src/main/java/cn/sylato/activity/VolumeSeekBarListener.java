/*
 * Seek bar listener that applies volume changes unless a brightness change is in progress.
 */
package cn.sylato.activity;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final LiveViewTemp liveView;
    VolumeSeekBarListener(LiveViewTemp context) {
        liveView = context;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!liveView.isSettingBri) {
                    // The fromUser flag is ignored, so programmatic progress changes also set the
                    // volume. isSettingVol is set on each change and cleared only when the touch
                    // ends.
                    liveView.isSettingVol = true;
                    liveView.setVolume(progress, true);
                    }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        liveView.isSettingVol = false;
    }

}
