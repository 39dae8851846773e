/*
 * Callback for the notification-settings dialog. Plain commit opens the system notification
 * settings through MobileInfoUtils; the tagged commit and cancel show the fragment's guide. No
 * preference is written on any path.
 */
package com.cysatec.fragment;

import cn.sylato.util.ActivityManager;
import cn.sylato.widget.DialogUtil;

import com.ubia.util.MobileInfoUtils;

final class NotificationSettingsCallback implements DialogUtil.DialogCallback {

    final MainCameraFragment fragment;

    NotificationSettingsCallback(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void commit() {
        // Cleared before another screen opens, as elsewhere in this package.
        ActivityManager.isFinishMainActivity = false;
        MobileInfoUtils.jumpNotifications(this.fragment.getActivity());
    }

    @Override
    public final void commit(String tag) {
        this.fragment.showGuide();
    }

    @Override
    public final void cancel() {
        this.fragment.showGuide();
    }
}
