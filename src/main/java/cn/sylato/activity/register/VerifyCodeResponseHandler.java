/*
 * Handles the reply to a verification-code request from RegisterValidateActivity. On success it
 * shows the reply's "msg" field whatever the result code, and shows an empty message if the field
 * is absent. On failure it only logs the error body, so the user sees nothing and the countdown
 * keeps running.
 */
package cn.sylato.activity.register;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class VerifyCodeResponseHandler extends JsonHttpResponseHandler {
    final RegisterValidateActivity activity;

    VerifyCodeResponseHandler(RegisterValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject result) {
        Log.d("guo..", "getMobileVerificationCode response:" + result);
        String msg = result.optString("msg", "");
        activity.getHelper().showMessage(msg);
    }

    @Override
    public final void onFailure(int statusCode, Throwable throwable, String errorResponse) {
        Log.d("guo..", "getMobileVerificationCode onFailure:" + errorResponse);
    }
}
