/*
 * Reacts to the password-change reply for AccountPasswordActivity and shows the wait dialog while
 * the request runs. Code 0 closes the activity with RESULT_OK, and code 20007 shows a fixed
 * message. Any other code shows the server's msg text.
 */
package cn.sylato.activity.my.account;

import android.app.Activity;
import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class ModifyPasswordResponseHandler extends JsonHttpResponseHandler {
    final AccountPasswordActivity activity;

    ModifyPasswordResponseHandler(AccountPasswordActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onStart() {
        activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onFinish() {
        activity.dismissWaitDialog();
        super.onFinish();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..", "modifyPwd response:" + response.toString());
        // This closes the dialog before any message appears; onFinish dismisses it again
        // afterwards.
        activity.dismissWaitDialog();
        try {
            int code = response.getInt("code");
            if (code == 0) {
                activity.getHelper().showMessage(R.string.password_modify_success);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else if (code == 20007) {
                activity.getHelper().showMessage(R.string.password_diff);
            } else {
                // A reply without msg yields an empty string, so the message shown is empty.
                String msg = response.optString("msg", "");
                activity.getHelper().showMessage(msg);
            }

        } catch (Exception e) {
            // A reply without an int code is only logged, and the user sees no message.
            e.printStackTrace();
        }
    }

}
