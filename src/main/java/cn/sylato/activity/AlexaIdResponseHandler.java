package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.AlexaJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Sends the id and end timestamp to the device. The wait dialog shown in onStart is
 * dismissed on both success and failure.
 */
final class AlexaIdResponseHandler extends JsonHttpResponseHandler {
    final LiveViewTemp activity;

    AlexaIdResponseHandler(LiveViewTemp activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("trace..", "getAlexaStatus response:" + response.toString());
        activity.dismissWaitDialog();

        // A missing "code" counts as success. Parse errors or null data are swallowed, leaving
        // the device uninformed.
        if (response.optInt("code", 0) == 0) {
            try {
                Gson gson = new Gson();
                AlexaJsonBean.Alexa.Resp alexa = gson.fromJson(response.toString(), AlexaJsonBean.Alexa.Resp.class);
                AlexaJsonBean.Alexa.Resp.DataBean data = alexa.getData();
                activity.device.deviceStatus.getFileList(data.getAlexa_id(), (int) data.getTimestamp_end());
            }
            catch (Exception e) {}
        }

    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse) {
        activity.dismissWaitDialog();
    }
}
