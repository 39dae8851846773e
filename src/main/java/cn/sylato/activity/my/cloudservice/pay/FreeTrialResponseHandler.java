/*
 * Receives the JSON reply to the free-trial request sent by PayServiceActivity.freeTrial. The
 * activity's wait dialog is shown while the request runs and hidden when a reply or failure
 * arrives. Code 0 shows the success message and closes the activity. Code 40001 goes to
 * ApiRequestManager.handleErrorCode, and any other code only hides the dialog.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class FreeTrialResponseHandler extends JsonHttpResponseHandler {

    final PayServiceActivity activity;

    FreeTrialResponseHandler(PayServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("dev..", "freeTrial response:" + response.toString());
        activity.dismissWaitDialog();
        // A reply without a "code" field reads as 0 and takes the success branch.
        int respcode = response.optInt("code", 0);

        switch (respcode) {
            case 0:
                activity.getHelper().showMessage(R.string.my_cloud_free_success);
                activity.finish();
                break;

            default:
                if (respcode == 40001) {
                    ApiRequestManager.handleErrorCode(activity, respcode);
                    return;
                }
                break;
        }
    }

    @Override
    public final void onFailure(Throwable error, JSONObject errorResponse) {
        Log.d("dev..", "freeTrial onFailure:" + error.getMessage());
        activity.getHelper().showMessage(R.string.my_cloud_free_success);
        activity.dismissWaitDialog();
    }
}
