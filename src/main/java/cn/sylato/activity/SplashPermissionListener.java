/*
 * Answers the location permission prompt dialog. Confirming asks the system for
 * ACCESS_FINE_LOCATION with request code 1, which comes back in the activity's permission result;
 * cancelling runs the activity's checkPermission again.
 */
package cn.sylato.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.cysatec.dialog.DialogHelper;

final class SplashPermissionListener implements DialogHelper.PermissionListener {
    final SplashActivity activity;

    SplashPermissionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.checkPermission();
    }

    @Override
    public final void onConfirm() {
        /*
        申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
         */
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }
}
