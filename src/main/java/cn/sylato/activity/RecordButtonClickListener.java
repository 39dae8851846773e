/*
 * Forwards a tap on this record button to LiveViewTemp.setRecord, which starts or stops recording
 * state there.
 */
package cn.sylato.activity;

import android.view.View;

final class RecordButtonClickListener implements View.OnClickListener {
    final LiveViewTemp liveView;

    RecordButtonClickListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onClick(View v) {
        liveView.setRecord();
    }
}
