/*
 * Click handler that acts only when the device is logged in: it calls setRecord if the recorder is
 * running, then opens settings.
 */
package cn.sylato.activity;

import android.view.View;

final class RecordToggleListener implements android.view.View.OnClickListener {

    final LiveViewTemp liveView;

    RecordToggleListener(LiveViewTemp liveViewTemp) {
        liveView = liveViewTemp;
    }

    @Override
    public final void onClick(View view) {
        if (liveView.device.loggedIn) {
            if (liveView.device.getRecorder().isStarted())
                liveView.setRecord();
            liveView.gotoSettings(false);
        }
    }
}
