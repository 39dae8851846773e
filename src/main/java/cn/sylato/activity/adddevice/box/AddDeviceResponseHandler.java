/*
 * Handles the server's reply to the add-device request made from BoxWireReady. On any HTTP success
 * it first cancels addHandler message 2, then parses the JSON body. On code 0 it stores the
 * returned device_token in boxToken and calls setupDevice with boxDevice. A nonzero code or a
 * network failure sends uiHandler message 1 and shows an error to the user.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class AddDeviceResponseHandler extends AsyncHttpResponseHandler {
    final BoxWireReady activity;
    final String logTag;

    AddDeviceResponseHandler(BoxWireReady activity, String logTag) {
        super();
        this.activity = activity;
        this.logTag = logTag;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        Log.d("guo..", logTag + " addDeviceToServer response:" + new String(responseBody));
        // Cancelled before parsing, so message 2 is removed even when the body turns out not to be
        // valid JSON.
        activity.addHandler.removeMessages(2);
        try {
            String response = new String(responseBody);
            JSONObject json = new JSONObject(response);
            // A missing code field defaults to 0 and counts as success. Any other value is
            // appended to the retry text; for example, code 5 shows the message followed by ":5".
            int code = json.optInt("code", 0);
            if (code == 0) {
                JSONObject data = json.optJSONObject("data");
                // Without a data object, boxToken keeps its earlier value and setup still goes
                // ahead.
                if (data != null) {
                    activity.boxToken = data.getString("device_token");
                    Log.d("guo..", "添加设备完成，boxToken=" + activity.boxToken);
                }
                Log.d("guo..", "添加设备完成，开始配置中继");
                activity.setupDevice(activity.boxDevice);
            } else {
                activity.uiHandler.sendEmptyMessage(1);
                activity.getHelper().showMessage((new StringBuilder()).append(activity.getString(R.string.add_camera_bind_fail_retry)).append(":").append(code).toString());

            }
        } catch (Exception exception) {
            // A parse error skips both branches, so neither setupDevice nor uiHandler message 1 is
            // reached.
            exception.printStackTrace();
        }
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public final void onFailure(int i, Throwable throwable, String s) {
        activity.uiHandler.sendEmptyMessage(1);
        activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
    }
}
