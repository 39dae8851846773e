/*
 * Dialog callback for the location-permission prompt. Confirming asks the system for fine
 * location, and cancelling does nothing.
 */
package cn.sylato.activity.adddevice;

import android.support.v4.app.ActivityCompat;

import com.cysatec.dialog.DialogHelper;

final class LocationPermissionCallback implements DialogHelper.PermissionListener {
    LocationPermissionCallback(AddCameraWifiActivity activity) {
        this.activity = activity;
    }

    public final void onCancel() {
    }

    public final void onConfirm() {
        // The request code 1 is what the activity receives back in its permission-result callback.
        ActivityCompat.requestPermissions(activity, new String[] {
            "android.permission.ACCESS_FINE_LOCATION"
        }, 1);
    }

    final AddCameraWifiActivity activity;
}
