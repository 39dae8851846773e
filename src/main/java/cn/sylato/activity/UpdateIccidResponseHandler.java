/*
 * Handles the server reply to an ICCID update for the live view's device. On code 0 or 10010 the
 * reply is parsed with Gson, and code 2 is posted to hide the loading state. The new ICCID and
 * import flag are then copied into the device info. An imported card turns recording on, while a
 * card that is not imported triggers the invalid-ICCID notice.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.DeviceEditBean;

import com.cysatec.database.DeviceDatabase;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class UpdateIccidResponseHandler extends AsyncHttpResponseHandler {
    final LiveViewTemp activity;
    final String iccid;

    UpdateIccidResponseHandler(LiveViewTemp activity, String iccid) {
        super();
        this.activity = activity;
        this.iccid = iccid;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        String string = new String(responseBody);
        Log.d("trace..", "updateDeviceIccid:" + string);
        try {
            // getInt throws when "code" is missing, so such a reply goes to the catch block and
            // changes nothing.
            int ret = new JSONObject(string).getInt("code");
            if ((ret == 0) || (ret == 10010))
            {
                Gson gson = new Gson();
                DeviceEditBean.Result result = gson.fromJson(string, DeviceEditBean.Result.class);
                activity.uiHandler.sendEmptyMessage(2);

                boolean isImport = result.getData().isImportX();
                activity.device.deviceInfo.iccid = iccid;
                activity.device.deviceInfo.isImport = isImport;

                if (isImport) {
                    activity.device.setRecordingOn(true);
                } else {
                    activity.showIccidInvalid();
                }
                // Only code 0 writes the device row, with the ICCID and import flag, to the local
                // database; 10010 updates the in-memory device only.
                if (ret == 0) {
                    DeviceDatabase iccidUpdate = new DeviceDatabase(activity);
                    iccidUpdate.updateDevice(activity.mDevUID, activity.device.deviceInfo.nickName, activity.device.deviceInfo.viewPassword, 1, activity.device.deviceInfo.zoneid, iccid, isImport);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d("trace..", "updateDevice response:" + error.getMessage());
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
