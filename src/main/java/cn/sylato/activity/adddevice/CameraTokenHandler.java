/*
 * Handles the server reply to a request for a temporary camera-setup token for the Wi-Fi camera
 * setup screen. When the request starts, it shows the activity's wait dialog. On a reply with code
 * 0 it reads the token and request id, stores the password under the SSID, and opens the next
 * setup screen with the Wi-Fi details and token as extras. Other codes lead to a login-failed
 * dialog, a retry or an error message. A transport failure always retries through the activity.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.ucon.R;

import com.cysatec.activity.AddCarmeraSearchActivity;
import com.cysatec.dialog.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Holds the SSID, password and mode of one token request so that the success path and both retry
 * paths reuse exactly the values that were sent.
 */
final class CameraTokenHandler extends JsonHttpResponseHandler {
    final AddCameraWifiActivity activity;
    final int mode;
    final String ssid;
    final String password;

    CameraTokenHandler(AddCameraWifiActivity activity, int mode, String ssid, String password) {
        this.activity = activity;
        this.mode = mode;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public final void onStart() {
        // An exception from showing the dialog is printed instead of propagating, so super.onStart
        // still runs.
        try {
            activity.showWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject jsonObject) {
        activity.dismissWaitDialog();
        // The reply is turned back into text: it is logged, reparsed to read the code, and handed
        // to Gson to fill the typed bean.
        String response = jsonObject.toString();
        Log.d("guo..getTempToken", "response=" + response);

        try {
            JSONObject responseJson = new JSONObject(response);
            // A missing "code" field reads as 0, so a reply without a code takes the success path.
            int code = responseJson.optInt("code", 0);
            if (code == 0) {
                DeviceAddBean.AddTokenRequst addTokenRequst = (new Gson()).fromJson(response, DeviceAddBean.AddTokenRequst.class);
                String temp_token = addTokenRequst.getData().getTemp_token();
                String request_id = addTokenRequst.getData().getRequest_id();
                Intent intent = null;
                // Mode 0 leads to the QR-code share screen; any other mode leads to the camera
                // search screen.
                if (mode == 0) {
                    intent = new Intent(activity, QrCodeShareInfoActivity.class);
                } else {
                    intent = new Intent(activity, AddCarmeraSearchActivity.class);
                }
                Log.i("wifitest", "ssidStr:" + ssid);
                // The local info and the device name are forwarded only when the activity has
                // them, so the next screen sees these extras as absent rather than null.
                if (activity.localInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("local", activity.localInfo);
                    intent.putExtras(bundle);
                }
                if (activity.devName != null) {
                    intent.putExtra("devName", activity.devName);
                }
                intent.putExtra("ssidStr", ssid);
                intent.putExtra("key", password);
                intent.putExtra("token", temp_token);
                intent.putExtra("requestId", request_id);
                // The password is saved under the SSID as its key before the next screen opens. A
                // later save for the same SSID overwrites the earlier one.
                activity.mPreferenceUtil.putString(ssid, password);
                activity.startActivity(intent);
                return;
            }
            if (code == 10004) {
                DialogHelper.getInstance().showLoginFailed(activity);
            } else if (code == 10002) {
                // Code 10002 sends the same SSID, password and mode back to the activity for
                // another token request, the same as a transport failure.
                activity.retryGetToken(ssid, password, mode);
            } else if (code == 30012) {
                activity.getHelper().showMessage(activity.getString(R.string.add_camera_setup_family_err));
            } else {
                // Any code not handled above is appended to the generic failure text, for example
                // "…:20001".
                activity.getHelper().showMessage(activity.getString(R.string.add_camera_setup_fail) + ":" + code);
            }
        } catch (Exception e) {
            // an unparsable response is ignored
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The retry is requested before the library's own failure handling runs.
        activity.retryGetToken(ssid, password, mode);
        super.onFailure(statusCode, headers, responseString, throwable);
    }
}
