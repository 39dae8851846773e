/*
 * Handles the server reply to a device delete request from the offline settings screen. A wait
 * dialog is shown when the request starts and dismissed on success or failure. Codes 0 and 10010
 * both remove the local device record and finish the screen with result -1, code 10004 shows the
 * login-failed dialog, and any other code shows a removal failure message.
 */
package com.cysatec.activity.settings;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

final class DeleteDeviceHandler extends JsonHttpResponseHandler {
    final OfflineSettingActivity activity;
    
    DeleteDeviceHandler(final OfflineSettingActivity activity0) {
        super();
        this.activity = activity0;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }

    @Override
    public void onSuccess(final int n, final org.json.JSONObject imJsonObject) {
        activity.dismissWaitDialog();
        final String string = imJsonObject.toString();
        Log.d("guo..delete", string);
        if (string != null) {
            // A missing code field reads as 0, so a reply without one is treated as a successful
            // delete.
            int n2 = imJsonObject.optInt("code", 0);
            final int n3 = -1;
            if (n2 == 0) {
                OfflineSettingActivity.removeLocalDevice(activity);
                // -1 is Activity.RESULT_OK, which tells the caller the device is gone.
                activity.setResult(n3);
                activity.finish();
            }
            else if (n2 == 10010) {
                OfflineSettingActivity.removeLocalDevice(activity);
                activity.setResult(n3);
                activity.finish();
            }
            else if (n2 == 10004) {
                DialogHelper.getInstance().showLoginFailed(activity);
            }
            else {
                activity.getHelper().showMessage(activity.getString(R.string.remove_camera_failed));
            }
        }
        else {
            activity.getHelper().showMessage(activity.getString(R.string.remove_camera_failed));
        }
    }

    @Override
    public void onFailure(Throwable throwable, org.json.JSONObject imJsonObject) {
        activity.dismissWaitDialog();
        activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
    }
}
