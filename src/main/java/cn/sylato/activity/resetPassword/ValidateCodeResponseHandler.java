/*
 * Handles the reply to the code check sent by validVerificationCode. A 200 reply with code 0 moves
 * on to goNextStep with the account given at construction, and any other code shows
 * reset_validate_err. A failed request shows a fixed text followed by the server's reason.
 */
package cn.sylato.activity.resetPassword;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class ValidateCodeResponseHandler extends JsonHttpResponseHandler {
    private final ResetPasswordMainActivity activity;
    private final String account;

    ValidateCodeResponseHandler(ResetPasswordMainActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..", "validVerificationCode response:" + response + ".statusCode=" + statusCode);

        // Replies with any status other than 200 are ignored.
        if (statusCode == 200) {
            // A missing "code" reads as 0 and so also moves on.
            int code = response.optInt("code", 0);
            if (code == 0) {
                activity.goNextStep(account);
            } else {
                activity.getHelper().showMessage(activity.getString(R.string.reset_validate_err));
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        throwable.printStackTrace();
        // A missing body or "reason" shows as 0 after the fixed prefix.
        int reason = errorResponse == null ? 0 : errorResponse.optInt("reason", 0);
        activity.getHelper().showMessage("21315590871" + "：" + reason);
    }
}
