/*
 * Turns the server reply to an import request into a message on MToolMainActivity. onSuccess
 * closes the wait dialog, parses the body with Gson into MTool.Request.Result, and maps its code
 * to a string resource. onFailure closes the dialog and shows a failure text. onStart only calls
 * the superclass, so this handler never opens the wait dialog itself.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.MTool;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class MToolImportResponseHandler extends JsonHttpResponseHandler {
    final MToolMainActivity mToolMainActivity;

    MToolImportResponseHandler(MToolMainActivity mToolMainActivity) {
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
        Log.d("dev..", "loginMTool response:" + response.toString());
        String body = response.toString();
        if (body != null) {
            // Only the code field of the parsed result is used. Codes 10011 and 30002 both map to
            // the mtool_unbind_notexist message.
            int code = new Gson().fromJson(body, MTool.Request.Result.class).getCode();
            if (code == 0) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_import_success);
            } else if (code == 10011) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_notexist);
            } else if (code == 30007) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_notbind);
            } else if (code == 10013) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_import_notsupport);
            } else if (code == 30009) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_import_repeat);
            } else if (code == 30002) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_notexist);
            } else {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_import_fail);
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject response) {
        super.onFailure(throwable, response);
        this.mToolMainActivity.dismissWaitDialog();
        // Whatever the cause of the failure, the mtool_unbind_fail text is shown here.
        this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_fail);
        throwable.printStackTrace();
    }
}
