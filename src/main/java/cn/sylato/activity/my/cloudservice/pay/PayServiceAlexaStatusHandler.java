/*
 * HTTP JSON callback for the Alexa status request made from the service purchase screen. It shows
 * the wait dialog when the request starts and hides it on success or failure. A successful reply
 * is parsed with Gson into the status response, and the device is then asked for its file list
 * using the returned id and end timestamp.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.util.Log;

import cn.sylato.bean.json.AlexaJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class PayServiceAlexaStatusHandler extends JsonHttpResponseHandler {


    final PayServiceActivity activity;

    PayServiceAlexaStatusHandler(PayServiceActivity activity) {
        this.activity = activity;

    }


    @Override
    public final void onStart() {
        super.onStart();
        this.activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dbg..", "getAlexaStatus response:" + response.toString());
        this.activity.dismissWaitDialog();

        // A missing code field defaults to 0, so it is handled the same as an explicit success
        // code.
        int code = response.optInt("code", 0);
        if (code == 0) {
            Gson gson = new Gson();
            AlexaJsonBean.Alexa.Resp resp = gson.fromJson(response.toString(), AlexaJsonBean.Alexa.Resp.class);
            AlexaJsonBean.Alexa.Resp.DataBean bean = resp.getData();
            // The end timestamp is narrowed to int by the cast before it is passed on.
            this.activity.device.deviceStatus.getFileList(bean.getAlexa_id(), (int) bean.getTimestamp_end());
        }

    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResponse) {
        // A failure only clears the dialog; nothing is shown to the user and no file list is
        // requested.
        this.activity.dismissWaitDialog();
    }


}
