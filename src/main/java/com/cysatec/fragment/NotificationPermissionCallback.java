/*
 * Callback for the notification-permission dialog. Every path stores NOTIFYMANAGER as true. Plain
 * commit opens the permission page through IntentUtils. The tagged commit and cancel show the
 * fragment's guide instead.
 */
package com.cysatec.fragment;

import cn.sylato.util.ActivityManager;
import cn.sylato.util.IntentUtils;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.widget.DialogUtil;

final class NotificationPermissionCallback implements DialogUtil.DialogCallback {

    final MainCameraFragment fragment;

    NotificationPermissionCallback(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void commit() {
        // Cleared before leaving the app for the permission page; unlike the other two paths, this
        // one does not show the guide.
        ActivityManager.isFinishMainActivity = false;
        // The same flag is written on all three paths, whichever choice is made.
        PreferenceUtil.getInstance().putBoolean("NOTIFYMANAGER", true);
        new IntentUtils(fragment.getActivity()).jumpPermissionPage();
    }

    @Override
    public final void commit(String tag) {
        this.fragment.showGuide();
        PreferenceUtil.getInstance().putBoolean("NOTIFYMANAGER", true);
    }

    @Override
    public final void cancel() {
        this.fragment.showGuide();
        PreferenceUtil.getInstance().putBoolean("NOTIFYMANAGER", true);
    }
}
