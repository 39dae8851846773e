/*
 * Checks the reply to a verification-code validation on the validation screen. onStart shows the
 * wait dialog and both callbacks dismiss it. On a 200 status, code 0 moves the activity to its
 * next step, and any other code goes to ApiRequestManager.handleErrorCode.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class ValidCodeHandler extends JsonHttpResponseHandler {
    final RegisterValidateActivity activity;

    ValidCodeHandler(RegisterValidateActivity registerValidateActivity) {
        this.activity = registerValidateActivity;
    }

    @Override
    public final void onStart() {
        this.activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        this.activity.dismissWaitDialog();
        Log.d("guo..", "validVerificationCode response:" + response + ".statusCode=" + i);
        if (i == 200) {
            // A reply without a code field reads as 0 and so counts as valid.
            i = response.optInt("code", 0);
            if (i != 0) {
                ApiRequestManager.handleErrorCode(this.activity, i);
            } else {
                this.activity.goNextStep();
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        throwable.printStackTrace();
        this.activity.dismissWaitDialog();
        // Transport failures show the exception message.
        this.activity.getHelper().showMessage(this.activity.getString(R.string.register_fail) + "：" + throwable.getMessage());
    }
}
