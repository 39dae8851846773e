/*
 * Handles the temporary-token reply for RegisterEmailActivity. On HTTP 200 it reads Token and
 * Token_secret, using empty strings when either is absent, passes them with the activity's client
 * to getValidCode, and then stores the token in tempToken. On failure it dismisses the wait dialog
 * and shows the network-error text when the exception message mentions "hostname". Otherwise it
 * shows register_fail followed by the reply's reason, which is 0 when there is no reply or no
 * reason.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class TokenResponseHandler extends JsonHttpResponseHandler {
    final RegisterEmailActivity activity;

    TokenResponseHandler(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject result) {
        // The response carries the token and its secret, so only the status is logged
        Log.d("guo..", "requestTemporaryToken statusCode=" + statusCode);
        // Any other success status is ignored and gives no feedback.
        if (statusCode == 200) {
            String token = result.optString("Token", "");
            String secret = result.optString("Token_secret", "");
            activity.getValidCode(token, secret, activity.client);
            activity.tempToken = token;
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject result) {
        throwable.printStackTrace();
        activity.dismissWaitDialog();
        String message = throwable.getMessage();
        if (message != null && message.contains("hostname")) {
            activity.getHelper().showMessage(R.string.login_neterror);
        } else {
            int reason = result != null ? result.optInt("reason", 0) : 0;
            String str = activity.getString(R.string.register_fail) + "：" + reason;
            activity.getHelper().showMessage(str);
        }
    }
}
