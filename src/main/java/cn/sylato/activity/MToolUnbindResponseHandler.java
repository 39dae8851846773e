/*
 * Maps the server reply to an unbind request onto a message in MToolMainActivity. onSuccess closes
 * the wait dialog, reads the code through Gson's MTool.Request.Result, and shows the matching
 * string resource. onFailure closes the dialog and shows mtool_unbind_fail. onStart only calls the
 * superclass, so the wait dialog is not opened here.
 */
package cn.sylato.activity;

import android.util.Log;

import cn.sylato.bean.json.MTool;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class MToolUnbindResponseHandler extends JsonHttpResponseHandler {
    final MToolMainActivity mToolMainActivity;

    MToolUnbindResponseHandler(MToolMainActivity mToolMainActivity) {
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
            // The code decides the message, and nothing else in the reply is used.
            int code = new Gson().fromJson(body, MTool.Request.Result.class).getCode();
            if (code == 0) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_success);
            } else if (code == 10011) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_permission);
            } else if (code == 30007) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_notbind);
            } else if (code == 30008) {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_limit);
            } else if (code == 30002) {
                if (this.mToolMainActivity.level == 1) {
                    this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_notimport);
                } else {
                    this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_permission);
                }
            } else {
                this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_fail);
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject response) {
        super.onFailure(throwable, response);
        this.mToolMainActivity.dismissWaitDialog();
        this.mToolMainActivity.getHelper().showMessage(R.string.mtool_unbind_fail);
        throwable.printStackTrace();
    }
}
