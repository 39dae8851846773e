/*
 * Receives the reply to an Alexa status update and copies the returned alexa_status into the
 * activity's device info. onStart adds nothing to the base behaviour, and a failure only dismisses
 * the wait dialog.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.AlexaJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class AlexaStatusResponseHandler extends JsonHttpResponseHandler {
    final LiveViewTemp activity;

    AlexaStatusResponseHandler(LiveViewTemp activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("trace..", (new StringBuilder()).append("updateAlexaStatus response:").append(response.toString()).toString());

        // A reply without "code" counts as success, because optInt falls back to 0.
        if (response.optInt("code", 0) == 0) {
            String result = response.toString();
            Gson gson = new Gson();
            AlexaJsonBean.AlexaUst.Resp alexa = gson.fromJson(result, AlexaJsonBean.AlexaUst.Resp.class);
            activity.device.deviceInfo.alexaStatus = alexa.getData().getAlexa_status();
        }

    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResponse) {
        activity.dismissWaitDialog();
    }
}
