/*
 * Handles the server reply to a registration request for a user name and password given at
 * construction. onStart shows the activity's wait dialog, and both outcomes dismiss it. Success
 * needs state true and reason 0. The credentials are then saved to config with IS_CHECKED set, and
 * the activity moves to login. Otherwise a failure message ending in the reason code is shown.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class RegisterCredentialsHandler extends JsonHttpResponseHandler {
    final RegisterPasswordActivity activity;
    final String userName;
    final String password;

    RegisterCredentialsHandler(RegisterPasswordActivity activity, String userName, String password) {
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final void onStart() {
        this.activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        this.activity.dismissWaitDialog();
        Log.d("guo..", "registerUser response:" + response.toString());
        if (response.toString() != null) {
            // optBoolean and optInt fill in defaults for missing fields, so a reply without state
            // fails, while one with state true and no reason succeeds.
            if (response.optBoolean("state", false) && response.optInt("reason", 0) == 0) {
                this.activity.getHelper().showMessage(R.string.register_success);
                this.activity.getHelper().saveConfig("LAST_USER_NAME", this.userName);
                this.activity.getHelper().saveConfig("USER_PASSWORD", this.password);
                this.activity.getHelper().saveConfig("IS_CHECKED", true);
                this.activity.gotoLogin();
                return;
            }
            // Example: a reply of {"state":false,"reason":3} shows the register_fail text followed
            // by "：3".
            this.activity.getHelper().showMessage(this.activity.getString(R.string.register_fail) + "：" + response.optInt("reason", 0));
        }
    }

    @Override
    public final void onFailure(int statusCode, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, throwable, errorResponse);
        this.activity.dismissWaitDialog();
        // A failure without a JSON body reports reason 0.
        this.activity.getHelper().showMessage(this.activity.getString(R.string.register_fail) + "：" + (errorResponse != null ? errorResponse.optInt("reason", 0) : 0));
    }
}
