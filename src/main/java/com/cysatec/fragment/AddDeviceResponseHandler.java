/*
 * Handles the add-device request's response: on success it asks the fragment to reload its device
 * list and logs the raw body, and on failure it does nothing.
 */
package com.cysatec.fragment;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class AddDeviceResponseHandler extends AsyncHttpResponseHandler {

    final MainCameraFragment fragment;

    AddDeviceResponseHandler(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int code, Header[] headers, byte[] body) {
        // The reload happens before the body is decoded and logged, so the list refreshes whatever
        // the body holds.
        this.fragment.reloadDevices();
        Log.d("zed..", "addDeviceToServer response:" + new String(body));
        super.onSuccess(code, headers, body);
    }

    /**
     * Left empty, so a failed add shows no message and triggers no reload.
     */
    @Override
    public final void onFailure(int code, Throwable e, String content) {
    }
}
