/*
 * On a tap, shows the bottom cloud-save panel. Cloud recordings are loaded only while no cloud
 * list fragment exists, so later taps just show the panel again.
 */
package cn.sylato.activity;

import android.view.View;

final class CloudSaveClickListener implements View.OnClickListener {
    final LiveViewTemp liveView;

    CloudSaveClickListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onClick(View v) {
        liveView.bottomRl.setVisibility(View.VISIBLE);
        if (liveView.cloudSaveVideoListFragment == null) {
            liveView.getCloudSave();
        }
    }
}
