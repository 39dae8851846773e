/*
 * Handles the reply to ShareConfigActivity's share request. A wait dialog covers the call. Code 0,
 * which is also assumed when the code is absent, shows a success message and finishes the
 * activity, and a few error codes get their own handling.
 */
package cn.sylato.activity.share;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.cloud.api.ApiRequestManager;

import org.json.JSONObject;

final class ShareResponseHandler extends JsonHttpResponseHandler {
    final ShareConfigActivity activity;

    ShareResponseHandler(ShareConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("guo..", "shareDevice response:" + response.toString());
        activity.dismissWaitDialog();
        int code = response.optInt("code", 0);
        if (code == 0) {
            activity.getHelper().showMessage(activity.getString(R.string.setting_share_permission_success));
            activity.finish();
        } else {
            // Codes 20001 and 20002 go to ApiRequestManager.handleErrorCode, and 10009 shows the
            // share_repeat text. Any other nonzero code shows nothing, and the activity stays
            // open.
            if (code == 20002 || code == 20001) {
                ApiRequestManager.handleErrorCode(activity, code);
            }
            if (code == 10009) {
                activity.getHelper().showMessage(activity.getString(R.string.share_repeat));
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        // On a failed call only the wait dialog is closed; no message is shown.
        activity.dismissWaitDialog();
    }
}
