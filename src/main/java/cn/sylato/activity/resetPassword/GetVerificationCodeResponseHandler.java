/*
 * Handles the server reply to the verification-code request sent by getValidCode. Only HTTP 200
 * replies are read. Their "code" field decides whether the countdown that SendCodeClickListener
 * already started is stopped, and which message, if any, is shown. Failures are only logged.
 */
package cn.sylato.activity.resetPassword;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class GetVerificationCodeResponseHandler extends JsonHttpResponseHandler {
    private final ResetPasswordMainActivity activity;

    GetVerificationCodeResponseHandler(ResetPasswordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..", "getMobileVerificationCode response:" + response);

        int returnCode = 0;
        if (statusCode == 200) {
            // A missing "code" reads as 0 and is treated as success: the countdown keeps running
            // and nothing is shown.
            returnCode = response.optInt("code", 0);
            // Any nonzero code stops the countdown and re-enables the send button, including codes
            // that get no message below.
            if (returnCode != 0) {
                activity.stopCount();
            }
            // One code is passed to ApiRequestManager.handleErrorCode, and two others each show a
            // fixed string resource.
            if (returnCode == 20002) {
                ApiRequestManager.handleErrorCode(activity, returnCode);
            } else if (returnCode == 20003) {
                activity.getHelper().showMessage(R.string.register_exist_tip);
            } else if (returnCode == 10012) {
                activity.getHelper().showMessage(R.string.login_fail_noexist);
            }
        }

    }

    @Override
    public final void onFailure(int error_CODE, Throwable throwable, String responseStr) {
        Log.d("dev..", "getMobileVerificationCode onFailure:" + responseStr);
    }
}
