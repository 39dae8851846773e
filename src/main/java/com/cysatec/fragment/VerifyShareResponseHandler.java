/*
 * Handles verifyShare's response: code 0 with message "success" reloads the fragment's devices,
 * and code 0 with any other message shows that message through the fragment's helper. Other codes
 * and request failures are ignored.
 */
package com.cysatec.fragment;

import cn.sylato.bean.json.ShareJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class VerifyShareResponseHandler extends JsonHttpResponseHandler {

    final MainCameraFragment fragment;

    VerifyShareResponseHandler(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int code, JSONObject res) {
        ShareJsonBean.VerifyShare.Result result = new Gson().fromJson(res.toString(), ShareJsonBean.VerifyShare.Result.class);
        // A nonzero code falls through with no reload and no message.
        if (result != null && result.getCode() == 0) {
            // getMsg must be non-null when the code is 0; nothing here catches the resulting
            // exception.
            if (result.getMsg().equals("success")) {
                this.fragment.reloadDevices();
            } else {
                this.fragment.getHelper().showMessage(result.getMsg());
            }
        }
    }

    @Override
    public final void onFailure(int code, Throwable e, String content) {
    }
}
