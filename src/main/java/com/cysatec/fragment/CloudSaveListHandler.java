/*
 * Receives one page of the cloud recording list. On success it cancels pending message 1000
 * reloads, sends message 0 on loadHandler and closes the wait dialog. Code 10004 then shows the
 * login-failed dialog. Any other code hands the raw reply to a CloudSaveListParser thread, which
 * fills fileList with that page's items.
 */
package com.cysatec.fragment;

import android.util.Log;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

final class CloudSaveListHandler extends AsyncHttpResponseHandler {

    final CloudListFragment fragment;
    final List fileList;

    CloudSaveListHandler(CloudListFragment fragment, List list) {
        this.fragment = fragment;
        this.fileList = list;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Removing 1000 ends the repeating day reload that CloudVideoMessageHandler reschedules
        // every 3000 ms.
        fragment.ossHandler.removeMessages(1000);
        fragment.loadHandler.sendEmptyMessage(0);

        String response = new String(responseBody);
        fragment.dismissWaitDialog(fragment.getActivity());
        Log.d("guo..", "getCloudSaveList response:" + new String(responseBody));

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when code is missing, which skips parsing; the wait dialog has already
            // been closed by then.
            int code = jsonObject.getInt("code");

            if (code == 10004) {
                DialogHelper.getInstance().showLoginFailed(fragment.getActivity());
            } else {
                // The parser keeps a reference to this handler to reach both the fragment and
                // fileList.
                new CloudSaveListParser(this, response).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.d("guo..", "getCloudSaveList fail: statusCode=" + statusCode + "  error=" + error.getMessage());
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
