/*
 * Gets a temporary token on the validation screen and uses it to request a verification code
 * through the activity's client. onStart adds nothing, so no wait dialog is shown here, yet
 * failures still dismiss it.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class TempTokenValidateHandler extends JsonHttpResponseHandler {
    final RegisterValidateActivity activity;

    TempTokenValidateHandler(RegisterValidateActivity registerValidateActivity) {
        this.activity = registerValidateActivity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        Log.d("guo..", "requestTemporaryToken statusCode=" + i);
        if (i == 200) {
            String token = response.optString("Token", "");
            String tokenSecret = response.optString("Token_secret", "");
            this.activity.getValidCode(token, tokenSecret, this.activity.client);
            // The token is stored on the activity after getValidCode has been called with it.
            this.activity.tempToken = token;
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        throwable.printStackTrace();
        this.activity.dismissWaitDialog();
        // Only a message containing hostname maps to the network-error text. Anything else shows
        // the failure with the reply's reason, or 0 when there is no body.
        if (throwable.getMessage() != null && throwable.getMessage().contains("hostname")) {
            this.activity.getHelper().showMessage(R.string.login_neterror);
            return;
        }
        this.activity.getHelper().showMessage(this.activity.getString(R.string.register_fail) + "：" + (errorResponse == null ? 0 : errorResponse.optInt("reason", 0)));
    }
}
