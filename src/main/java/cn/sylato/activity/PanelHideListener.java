/*
 * When the guide dialog reports it has finished, hides both the brightness and volume seek-bar
 * panels of the live view.
 */
package cn.sylato.activity;

import android.view.View;

import app.guide.GuideDialogFragment;

final class PanelHideListener implements GuideDialogFragment.FinishListener {
    final LiveViewTemp liveView;

    PanelHideListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onFinish() {
        liveView.briSeekBarLl.setVisibility(View.GONE);
        liveView.volSeekBarLl.setVisibility(View.GONE);
    }
}
