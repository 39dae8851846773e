/*
 * Receives the reply to the account query made by requestTemporaryTokenAndRegister. On HTTP 200 it
 * hands the returned token pair and the stored account to getValidCode, which then asks for the
 * verification code. It is the link between the two requests of the send-code step.
 */
package cn.sylato.activity.resetPassword;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class RequestTokenResponseHandler extends JsonHttpResponseHandler {
    private final ResetPasswordMainActivity activity;
    private final String account;

    RequestTokenResponseHandler(ResetPasswordMainActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        // the response carries the token secret, so only the status is logged
        Log.d("dev..", "requestTemporaryToken response.statusCode=" + statusCode);

        if (statusCode == 200) {
            // Missing keys become empty strings, and getValidCode is still called with them.
            String token = response.optString("Token", "");
            String token_secret = response.optString("Token_secret", "");
            activity.getValidCode(account, token, token_secret);
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        // Only the trace is printed: no message is shown and the countdown keeps running.
        throwable.printStackTrace();
    }
}
