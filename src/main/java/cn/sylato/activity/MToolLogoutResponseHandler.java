/*
 * Finishes a logout request the same way whether it succeeds or fails. It closes the wait dialog,
 * sets the stored user name to an empty string, opens LoginActivity and finishes
 * MToolMainActivity. On success, the reply is logged but its content is never checked, so an error
 * code from the server still logs the user out locally.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.util.Log;

import cn.sylato.manager.UserManager;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class MToolLogoutResponseHandler extends JsonHttpResponseHandler {
    final MToolMainActivity mToolMainActivity;

    MToolLogoutResponseHandler(MToolMainActivity mToolMainActivity) {
        this.mToolMainActivity = mToolMainActivity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        super.onSuccess(i, response);
        this.mToolMainActivity.dismissWaitDialog();
        Log.d("dev..", "logoutMTool response:" + response.toString());
        if (response.toString() != null) {
            // The user name is cleared before LoginActivity starts, and finish() follows, so the
            // tool screen is removed from the back stack.
            UserManager.getInstance().getUser().setUserName("");
            this.mToolMainActivity.startActivity(new Intent(this.mToolMainActivity, LoginActivity.class));
            this.mToolMainActivity.finish();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject response) {
        super.onFailure(throwable, response);
        Log.d("dev..", "logoutMTool onFailure:" + throwable.toString());
        this.mToolMainActivity.dismissWaitDialog();
        throwable.printStackTrace();
        // The failure path repeats the same three steps, so a failed request never leaves the user
        // on the tool screen.
        UserManager.getInstance().getUser().setUserName("");
        this.mToolMainActivity.startActivity(new Intent(this.mToolMainActivity, LoginActivity.class));
        this.mToolMainActivity.finish();
    }
}
