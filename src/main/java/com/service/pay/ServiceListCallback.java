/*
 * Turns the raw service-list response into a Handler message. The body is decoded with the
 * platform default charset and parsed as JSON. A non-zero "code" sends what -1 with the server's
 * "msg", while a zero or missing code parses the body into ServiceListResult and sends it under
 * "serviceList" with what 1. Malformed JSON and Gson errors are caught and sent as what -1 with
 * the exception message, as are transport failures.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.service.pay.json.product.ServiceListResult;

import org.json.JSONObject;

final class ServiceListCallback extends AsyncHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;

	ServiceListCallback(PayManager payManager, Handler handler) {
		this.payManager = payManager;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(int statusCode,
			org.apache.http.Header[] headers, byte[] responseBody) {
		String response_msg = new String(responseBody);
		try {
			JSONObject json = new JSONObject(response_msg);
			Log.d("dev..", "getServiceList response:" + response_msg);
			int code = json.optInt("code", 0);
			if (code != 0) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				String toast = json.optString("msg", "");
				bundle.putString("msg", toast);
				msg.setData(bundle);
				msg.what = -1;
				handler.sendMessage(msg);
				
			} else {
				Handler mHandler = this.handler;
				ServiceListResult result = new Gson().fromJson(response_msg, ServiceListResult.class);
				Log.d("dev..", "parseServiceListJson result =" + result);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("serviceList", result);
				msg.setData(bundle);
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("msg", e.getMessage());
			msg.setData(bundle);
			msg.what = -1;
			handler.sendMessage(msg);
		}
		// The superclass callback runs after the Handler message in each path, the parse-failure
		// path included.
		super.onSuccess(statusCode, headers, responseBody);
	}

	@Override
	public final void onFailure(int statusCode,
			org.apache.http.Header[] headers, byte[] errorResponse,
			Throwable error) {

		Message msg = new Message();
		Bundle bundle = new Bundle();
		// getMessage may return null, and the bundle then holds a null string.
		bundle.putString("msg", error.getMessage());
		msg.setData(bundle);
		msg.what = -1;
		handler.sendMessage(msg);

		Log.d("dev..", "fail=" + error.getMessage());
		super.onFailure(statusCode, headers, errorResponse, error);
	}


	
	
}
