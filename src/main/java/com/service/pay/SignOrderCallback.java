/*
 * Turns the order-signing response into a Handler message. The raw body is parsed as JSON; a
 * non-zero "code" sends what -1 with the server's "msg". A zero or missing code deserializes the
 * body into PaySign and sends it under "sign" with what 3. Parse errors and transport failures
 * send what -1 carrying the exception message.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.service.pay.json.sign.PaySign;

import org.json.JSONObject;

final class SignOrderCallback extends AsyncHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;

	SignOrderCallback(PayManager payManager, Handler handler) {
		this.payManager = payManager;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(int statusCode,
			org.apache.http.Header[] headers, byte[] responseBody) {
		String response_msg = new String(responseBody);
		// Logged before parsing, so even a body that cannot be parsed appears in the log.
		Log.d("dev..", "signOrder response:" + response_msg);
		try {
			JSONObject json = new JSONObject(response_msg);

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
				PaySign sign = new Gson().fromJson(response_msg, PaySign.class);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("sign", sign);
				msg.setData(bundle);
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("msg", e.getMessage());
			msg.setData(bundle);
			msg.what = -1;
			handler.sendMessage(msg);
			Log.d("dev..", "signOrder parse fail=" + e.getMessage());
		}
		super.onSuccess(statusCode, headers, responseBody);
	}

	@Override
	public final void onFailure(int statusCode,
			org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
		// Here the superclass runs before the Handler message is sent, the reverse of the order in
		// onSuccess.
		super.onFailure(statusCode, headers, errorResponse, e);

		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", e.getMessage());
		msg.setData(bundle);
		msg.what = -1;
		handler.sendMessage(msg);

		Log.d("dev..", "signOrder fail=" + e.getMessage());
	}
}
