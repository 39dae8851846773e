/*
 * Handles the server reply to MyAccountActivityRemove's deregister request; requestType holds the
 * action that was sent. For action 2, code 0 logs the user out, sets RESULT_OK and finishes the
 * activity. For any other action, code 0 opens a validation dialog whose callbacks,
 * DeregisterClickListener and SendTipCallback, hold this handler. The wait dialog opened in
 * onStart is dismissed on both success and failure.
 */
package cn.sylato.activity.my.account;

import android.app.Activity;
import android.util.Log;

import cn.sylato.activity.MainActivity;
import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class DeregisterResponseHandler extends JsonHttpResponseHandler {
    final MyAccountActivityRemove activity;
    final int requestType;

    DeregisterResponseHandler(MyAccountActivityRemove activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;

    }

    @Override
    public final void onStart() {
        activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        activity.dismissWaitDialog();

        Log.d("dev..", "removeAccount response=" + response.toString());

        try {
            // The reply is parsed again from its string form. Any JSON error, such as a missing
            // code key, falls to the catch and shows the generic cancel-failed message.
            JSONObject json = new JSONObject(response.toString());
            int code = json.getInt("code");
            if (code != 0) {

                // Messages depend on the action. For action 2, code 10008 shows the
                // validation-code error and unknown codes show cancel-failed with the code
                // appended. For other actions, 20010 shows the password tip and unknown codes show
                // the validation-code error. Code 10004 opens the login-failed dialog in both
                // cases.
                if (requestType == 2) {
                    if (code == 10008) {
                        activity.getHelper().showMessage(activity.getString(R.string.reset_validate_err));
                    } else if (code == 10004) {
                        DialogHelper.getInstance().showLoginFailed(activity);
                    } else {
                        activity.getHelper().showMessage(activity.getString(R.string.my_account_cancel_filed) + ":" + code);
                    }
                } else {
                    if (code == 20010) {
                        activity.getHelper().showMessage(activity.getString(R.string.account_degister_password_tip));
                    } else if (code == 10004) {
                        DialogHelper.getInstance().showLoginFailed(activity);
                    } else
                        activity.getHelper().showMessage(activity.getString(R.string.reset_validate_err));
                }
            } else {
                // setResult must come before finish for the caller to receive RESULT_OK, and
                // MyAccountActivitySafe passes that result on upward.
                if (requestType == 2) {
                    activity.getHelper().showMessage(R.string.success);
                    DialogHelper.getInstance().dismiss();
                    MainActivity.logoutBack();
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    DialogHelper.getInstance().showValidateDialog(activity, new DeregisterClickListener(this), new SendTipCallback(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.getHelper().showMessage(R.string.my_account_cancel_filed);
        }
        super.onSuccess(statusCode, response);
    }

    /**
     * Any transport or parse failure dismisses the wait dialog and shows the cancel-failed
     * message.
     */
    @Override
    public final void onFailure(Throwable e, JSONObject errorResponse) {
        activity.dismissWaitDialog();
        super.onFailure(e, errorResponse);
        activity.getHelper().showMessage(R.string.my_account_cancel_filed);
    }
}
