/*
 * Handles the reply to a verification-code request on the name screen. The wait dialog, which
 * onStart doesn't show, is dismissed first. On a 200 status the code field picks the outcome: 0
 * opens RegisterValidateActivity with the name, and 20000, 20003 and 10012 show their messages.
 * Any other code or status shows nothing more.
 */
package cn.sylato.activity.register;

import android.content.Intent;
import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class SendCodeResponseHandler extends JsonHttpResponseHandler {
    final RegisterNameActivity activity;

    SendCodeResponseHandler(RegisterNameActivity registerNameActivity) {
        this.activity = registerNameActivity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        Log.d("guo..", "getMobileVerificationCode response:" + response);
        this.activity.dismissWaitDialog();
        if (i == 200) {
            // A missing code field reads as 0 and so proceeds to the validation screen.
            i = response.optInt("code", 0);
            if (i == 0) {
                Intent intent = new Intent();
                intent.putExtra("name", this.activity.regName);
                intent.setClass(this.activity, RegisterValidateActivity.class);
                this.activity.startActivity(intent);
            } else if (i == 20000) {
                this.activity.getHelper().showMessage(R.string.reset_account_null);
            } else if (i == 20003) {
                this.activity.getHelper().showMessage(R.string.register_exist_tip);
            } else if (i == 10012) {
                this.activity.getHelper().showMessage(R.string.register_password_mobile_err);
            }
        }
    }

    @Override
    public final void onFailure(int i, Throwable throwable, String str) {
        this.activity.dismissWaitDialog();
        // Two messages are shown in turn, first with the response text and then with the exception
        // message, followed by a log line holding both and the status.
        this.activity.getHelper().showMessage(this.activity.getString(R.string.register_fail) + "：" + str);
        RegisterNameActivity registerNameActivity = this.activity;
        registerNameActivity.getHelper().showMessage(registerNameActivity.getString(R.string.register_fail) + "：" + throwable.getMessage());
        Log.d("guo..", "getValidCode onFailure:" + str + "," + throwable.getMessage() + ",statusCode=" + i);
    }
}
