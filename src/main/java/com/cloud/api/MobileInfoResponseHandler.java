/*
 * Handles the JSON reply to a mobile-info request by logging the response object and nothing else.
 * onStart only defers to the base class, and failures get JsonHttpResponseHandler's default
 * handling because no failure method is overridden.
 */
package com.cloud.api;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

final class MobileInfoResponseHandler extends JsonHttpResponseHandler {
    final ApiRequestManager config;

    MobileInfoResponseHandler(ApiRequestManager apiRequestManager) {
        super();
        this.config = apiRequestManager;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, org.json.JSONObject jsonResponse) {
        Log.d("dbg..","sendMobileInfo response:" + jsonResponse);
    }
}
