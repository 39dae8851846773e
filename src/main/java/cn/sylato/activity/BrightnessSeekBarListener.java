/*
 * Forwards brightness seek bar movement to the live view. While no volume change is in progress,
 * each progress change marks brightness as being set and applies it. Releasing the bar clears that
 * mark.
 */
package cn.sylato.activity;

import android.widget.SeekBar;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    BrightnessSeekBarListener(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!liveViewTemp.isSettingVol) {
            liveViewTemp.isSettingBri = true;
            liveViewTemp.setBrightness(progress, true);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        liveViewTemp.isSettingBri = false;
    }

    final LiveViewTemp liveViewTemp;
}
