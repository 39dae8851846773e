/*
 * Answers the location permission dialog shown by LocalAddActivity.checkPermission. Confirming
 * requests the permission with code 1, and the result comes back to onRequestPermissionsResult;
 * cancelling does nothing, so no lookup runs.
 */
package cn.sylato.activity.local;

import android.support.v4.app.ActivityCompat;

import com.cysatec.dialog.DialogHelper.PermissionListener;

final class PermissionCallback implements PermissionListener {
    final LocalAddActivity activity;
    PermissionCallback(LocalAddActivity localAddActivity) {
        activity = localAddActivity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        //去请求授权
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
    }
}
