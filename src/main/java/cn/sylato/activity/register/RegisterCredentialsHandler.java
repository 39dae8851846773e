package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class RegisterCredentialsHandler extends JsonHttpResponseHandler {
    final RegisterPasswordActivity activity;
    final String userName;
    final String password;

    RegisterCredentialsHandler(RegisterPasswordActivity registerPasswordActivity, String str, String str2) {
        this.activity = registerPasswordActivity;
        this.userName = str;
        this.password = str2;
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
            if (response.optBoolean("state", false) && response.optInt("reason", 0) == 0) {
                this.activity.getHelper().showMessage(R.string.register_success);
                this.activity.getHelper().saveConfig("LAST_USER_NAME", this.userName);
                this.activity.getHelper().saveConfig("USER_PASSWORD", this.password);
                this.activity.getHelper().saveConfig("IS_CHECKED", true);
                this.activity.gotoLogin();
                return;
            }
            RegisterPasswordActivity registerPasswordActivity = this.activity;
            registerPasswordActivity.getHelper().showMessage(registerPasswordActivity.getString(R.string.register_fail) + "：" + response.optInt("reason", 0));
        }
    }

    @Override
    public final void onFailure(int i, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(i, throwable, errorResponse);
        this.activity.dismissWaitDialog();
        RegisterPasswordActivity registerPasswordActivity = this.activity;
        registerPasswordActivity.getHelper().showMessage(registerPasswordActivity.getString(R.string.register_fail) + "：" + (errorResponse != null ? errorResponse.optInt("reason", 0) : 0));
    }
}
