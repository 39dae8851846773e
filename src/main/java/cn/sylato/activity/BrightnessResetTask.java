/*
 * Highlight action callback that hides the volume slider and reapplies the brightness saved in
 * shared preferences, passing true through to setBrightness.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.util.SharedPreferencesMaganger;

import app.guide.Highlight;

final class BrightnessResetTask implements Highlight.ActionListener {
    final LiveViewTemp activity;

    BrightnessResetTask(LiveViewTemp activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.volSeekBarLl.setVisibility(View.GONE);
        activity.setBrightness(SharedPreferencesMaganger.getBrightness(activity), true);
    }
}
