/*
 * Handles the server reply to a device name or password update from the advanced settings screen.
 * The constructor keeps the values that were sent. Only a reply whose JSON code is 0 and that Gson
 * parses into a non-null result copies them into the shared deviceInfo and the local
 * DeviceDatabase. The showMessage and isPasswordChange flags choose which success message, if any,
 * is shown.
 */
package com.cysatec.activity.settings;

import android.util.Log;

import cn.sylato.bean.json.DeviceEditBean;
import cn.sylato.ucon.R;

import com.cysatec.database.DeviceDatabase;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class UpdateDeviceResponseHandler extends AsyncHttpResponseHandler {
    final AdvancedSettingActivity activity;
    final String password;
    final String nickName;
    final boolean showMessage;
    final boolean isPasswordChange;
    
    UpdateDeviceResponseHandler(final AdvancedSettingActivity activity, final String password, final String nickName, final boolean showMessage, final boolean isPasswordChange) {
        super();
        this.activity = activity;
        this.password = password;
        this.nickName = nickName;
        this.showMessage = showMessage;
        this.isPasswordChange = isPasswordChange;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        activity.dismissWaitDialog();
        final String response = new String(responseBody);
        Log.d("guo..", "updateDevice response:" + response);
        try {
            // getInt throws if code is missing or the body is not JSON, and the catch only prints
            // the stack trace, so such replies show nothing; a nonzero code also shows nothing.
            if (new org.json.JSONObject(response).getInt("code") == 0) {
                if (new Gson().fromJson(response, DeviceEditBean.Result.class) != null) {
                    activity.deviceInfo.viewPassword = this.password;
                    activity.deviceInfo.nickName = this.nickName;
                    // The database row gets the new name and password plus the current status,
                    // zone, ICCID and import flag from deviceInfo.
                    new DeviceDatabase(activity).updateDevice(activity.deviceUid, this.nickName, this.password, activity.deviceInfo.status, activity.deviceInfo.zoneid, activity.deviceInfo.iccid, activity.deviceHolder.deviceInfo.isImport);
                    activity.dismissWaitDialog();
                    if (this.showMessage) {
                        if (this.isPasswordChange) {
                            activity.getHelper().showMessage(R.string.password_modify_success);
                        }
                        else {
                            activity.getHelper().showMessage(R.string.page10_success_to_update_device_name);
                        }
                    }
                }
                else {
                    activity.getHelper().showMessage(R.string.fail);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
