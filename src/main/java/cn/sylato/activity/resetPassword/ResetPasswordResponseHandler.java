package cn.sylato.activity.resetPassword;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handles the password reset reply. onStart shows the wait dialog and onSuccess or onFinish dismisses it.
 */
final class ResetPasswordResponseHandler extends JsonHttpResponseHandler {
    private final ResetPasswordInputActivity activity;

    ResetPasswordResponseHandler(ResetPasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public void onFinish() {
        activity.dismissWaitDialog();
        super.onFinish();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..", "resetPassword response:" + response.toString());
        activity.dismissWaitDialog();
        // Code 0 is success, as for the other account requests.
        if (response.optInt("code", -1) == 0) {
            activity.showSuccessDialog();
        } else {
            // A reply without "msg" shows an empty message.
            String errorMsg = response.optString("msg", "");
            activity.getHelper().showMessage(errorMsg);
        }
    }
}
