/*
 * Settings button handler. In work mode 0 it opens settings only when neither the progress bar nor
 * the reconnect button is visible; other modes open settings at once.
 */
package cn.sylato.activity;

import android.view.View;

final class SettingsClickListener implements android.view.View.OnClickListener {

    final LiveViewTemp liveView;

    SettingsClickListener(LiveViewTemp LiveViewTemp) {
        liveView = LiveViewTemp;
    }

    @Override
    public final void onClick(View view) {
        if (liveView.device.deviceInfo.uConWorkMode == 0) {
            if (liveView.mProgressBar.getVisibility() == View.GONE
                    && liveView.reconnectBtn.getVisibility() == View.GONE) {
                // A running recording triggers setRecord before settings open; the non-zero-mode
                // branch skips this step.
                if (liveView.device.getRecorder().isStarted())
                        liveView.setRecord();
                liveView.gotoSettings(false);
            }
        } else {
            liveView.gotoSettings(false);
        }
    }

}
