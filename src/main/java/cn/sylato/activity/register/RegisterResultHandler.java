/*
 * Handles the reply to a registration request made by RegisterEmailActivity, showing the
 * activity's wait dialog while the request runs and hiding it once the request ends. On success it
 * opens a confirm dialog whose OK button runs SaveConfigLoginClickListener. Code 10008 goes to
 * ApiRequestManager.handleErrorCode, and every other code, like a transport failure, shows the
 * register_fail text followed by the code or the exception message.
 */
package cn.sylato.activity.register;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class RegisterResultHandler extends JsonHttpResponseHandler {
    final RegisterEmailActivity activity;

    RegisterResultHandler(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.showWaitDialog();
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject result) {
        super.onSuccess(statusCode, result);
        activity.dismissWaitDialog();
        Log.d("guo..", "registerUser response:" + result.toString());
        if (result.toString() == null)
            return;
        // optInt with a default of 0 means a reply with no "code" field is treated as success.
        int code = result.optInt("code", 0);
        try {
            if (code == 0) {
                DialogHelper dialogHelper = DialogHelper.getInstance();
                String ret = activity.getString(R.string.register_success);
                // The register_success_mail format gets regName inserted and is appended after the
                // register_success text.
                String msg = String.format(activity.getString(R.string.register_success_mail), activity.regName);
                ret += msg;
                dialogHelper.showConfirmDialog(activity, ret, activity.getString(R.string.ok), new SaveConfigLoginClickListener(this) );
                return;
            } else if(code == 10008) {
                ApiRequestManager.handleErrorCode(activity, code);
                return;
            }
            String str = activity.getString(R.string.register_fail);
            // For example, code 20001 produces the register_fail text, a full-width colon and then
            // 20001.
            str += "：" + code;
            activity.getHelper().showMessage(str);
            return;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onFailure(int statusCode, Throwable throwable, JSONObject result) {
        super.onFailure(statusCode, throwable, result);
        activity.dismissWaitDialog();
        String str = activity.getString(R.string.register_fail);
        str += "：" + throwable.getMessage();
        activity.getHelper().showMessage(str);
    }
}
