/*
 * Handles the temporary-token reply on the name screen and starts the next request with it.
 * onStart shows the wait dialog. On a 200 reply, the Token and Token_secret fields, empty when
 * absent, go to getCaptchaCode or getValidCode together with the activity's client, and this
 * handler leaves the dialog open. Failures dismiss the dialog and show either the network-error
 * text or the register failure with the exception message.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class RegisterNameTokenHandler extends JsonHttpResponseHandler {
    final RegisterNameActivity activity;

    RegisterNameTokenHandler(RegisterNameActivity registerNameActivity) {
        this.activity = registerNameActivity;
    }

    @Override
    public final void onStart() {
        this.activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        Log.d("guo..", "requestTemporaryToken statusCode=" + i);
        // Any other success status does nothing, which leaves the wait dialog up.
        if (i == 200) {
            String token = response.optString("Token", "");
            String tokenSecret = response.optString("Token_secret", "");
            // E-mail names get a captcha, phone numbers a verification code
            if (UbiaUtil.validateEmail(this.activity.regName)) {
                this.activity.getCaptchaCode(token, tokenSecret, this.activity.client);
            } else {
                this.activity.getValidCode(token, tokenSecret, this.activity.client);
            }
        }
    }

    @Override
    public final void onFailure(int i, Header[] headerArr, Throwable throwable, JSONArray errorResponse) {
        // This array-body failure only logs and hands off to the base handler; it does not dismiss
        // the dialog itself.
        Log.d("guo..", "requestTemporaryToken response:" + throwable.getMessage() + ".statusCode=" + i);
        super.onFailure(i, headerArr, throwable, errorResponse);
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        this.activity.dismissWaitDialog();
        throwable.printStackTrace();
        // A rejected certificate is reported like a host that can't be reached; requests stay on HTTPS
        String message = throwable.getMessage();
        if (message != null && (message.contains("certificate") || message.contains("hostname"))) {
            this.activity.getHelper().showMessage(R.string.login_neterror);
        } else {
            RegisterNameActivity registerNameActivity = this.activity;
            registerNameActivity.getHelper().showMessage(registerNameActivity.getString(R.string.register_fail) + "：" + throwable.getMessage());
        }
        Log.d("guo..", "TemporaryToken onFailure:," + throwable.getMessage());
    }
}
