/*
 * Toggles talk on the live view when tapped, but only while neither the loading progress bar nor
 * the reconnect button is visible. In AP mode setTalk runs directly; otherwise the user must hold
 * the talk permission for this device.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.util.PermissionUtil;

final class TalkButtonClickListener implements View.OnClickListener {
    final LiveViewTemp liveView;

    TalkButtonClickListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onClick(View v) {
        // Exceptions from the checks or from setTalk are printed, and the tap is otherwise
        // ignored.
        try {
            if (liveView.mProgressBar.getVisibility() == View.GONE && liveView.reconnectBtn.getVisibility() == View.GONE) {
                if(liveView.isApMode){
                    liveView.setTalk();
                }else{
                    if (PermissionUtil.checkPermission(liveView, liveView.device.deviceInfo, PermissionUtil.permission_talk)) {
                        liveView.setTalk();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
