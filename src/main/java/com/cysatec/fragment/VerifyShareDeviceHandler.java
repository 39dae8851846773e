/*
 * Handles the pending-share query. When the JSON code is 0, Gson maps the body to a result, and a
 * dialog task for the first data entry is posted to the UI thread. Parse errors are printed. The
 * superclass onSuccess is still called afterwards.
 */
package com.cysatec.fragment;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class VerifyShareDeviceHandler extends AsyncHttpResponseHandler {

    final MainCameraFragment fragment;

    VerifyShareDeviceHandler(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int code, Header[] res, byte[] response) {
        try {
            // The bytes are decoded with the platform default charset.
            String result = new String(response);
            JSONObject json = new JSONObject(result);
            // optInt returns 0 when code is absent, so a body without a code is handled as
            // success.
            if (json.optInt("code", 0) == 0) {

                // only the first pending share is shown
                for (ShareJsonBean.VerifyShareDeviceList.Result.Data item : new Gson()
                        .fromJson(result, ShareJsonBean.VerifyShareDeviceList.Result.class).getData()) {
                    Log.d("zed..", "getVerifyShareDevice onSuccess:" + result);
                    // With a null activity this throws into the catch below, and no dialog is
                    // shown.
                    this.fragment.getActivity().runOnUiThread(new ShowVerifyShareDialogTask(this, item));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether or not parsing succeeded.
        super.onSuccess(code, res, response);
    }

    @Override
    public final void onFailure(int code, Throwable e, String content) {
        // Only the status code is logged; no retry or message follows.
        Log.d("zed..", "getVerifyShareDevice onFailure:" + code);
    }
}
