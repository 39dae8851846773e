/*
 * Opens the event list from the live view on a tap. This happens only when the user holds the
 * playback permission for this device and the view is idle, meaning neither the loading progress
 * bar nor the reconnect button is visible.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.util.PermissionUtil;

final class PlaybackClickListener implements View.OnClickListener {
    final LiveViewTemp liveView;

    PlaybackClickListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onClick(View v) {
        // Any exception from the permission check or the view calls is printed, and the tap is
        // ignored.
        try {
            if (PermissionUtil.checkPermission(liveView, liveView.device.deviceInfo, PermissionUtil.permission_playback)) {
                if (liveView.mProgressBar.getVisibility() == View.GONE && liveView.reconnectBtn.getVisibility() == View.GONE) {
                    liveView.changeEventList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
