/*
 * Handles the reply to a registration request made from the password screen. onStart shows the
 * wait dialog, and both outcomes dismiss it. A code of 0 saves the activity's registration name
 * and the current text of its password field to config, sets IS_CHECKED and moves to login. Any
 * other code shows the register failure followed by that code.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class RegisterUserHandler extends JsonHttpResponseHandler {
    final RegisterPasswordActivity activity;

    RegisterUserHandler(RegisterPasswordActivity registerPasswordActivity) {
        this.activity = registerPasswordActivity;
    }

    @Override
    public final void onStart() {
        this.activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        super.onSuccess(i, response);
        this.activity.dismissWaitDialog();
        Log.d("guo..", "registerUser response:" + response.toString());
        if (response.toString() != null) {
            // optInt defaults to 0, so a reply without a code field counts as success.
            int code = response.optInt("code", 0);
            if (code == 0) {
                this.activity.getHelper().showMessage(R.string.register_success);
                this.activity.getHelper().saveConfig("LAST_USER_NAME", this.activity.regName);
                // The password is read from the edit field when the reply arrives, not when the
                // request was sent.
                this.activity.getHelper().saveConfig("USER_PASSWORD", this.activity.regPasswordEdit.getText().toString());
                this.activity.getHelper().saveConfig("IS_CHECKED", true);
                this.activity.gotoLogin();
                return;
            }
            RegisterPasswordActivity registerPasswordActivity = this.activity;
            registerPasswordActivity.getHelper().showMessage(registerPasswordActivity.getString(R.string.register_fail) + "：" + code);
        }
    }

    @Override
    public final void onFailure(int i, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(i, throwable, errorResponse);
        this.activity.dismissWaitDialog();
        RegisterPasswordActivity registerPasswordActivity = this.activity;
        // Transport failures show the exception message instead of a code.
        registerPasswordActivity.getHelper().showMessage(registerPasswordActivity.getString(R.string.register_fail) + "：" + throwable.getMessage());
    }
}
