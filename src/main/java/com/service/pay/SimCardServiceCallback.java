/*
 * Turns the SIM-card package order response into a Handler message. A non-zero "code" sends what
 * -1 with the server's "msg"; otherwise the JSON is parsed into Card4GPackages.Order.Resp and sent
 * under "order" with what 2. OrderCallback uses the same what and key, so a receiver handling both
 * must check the value's type.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sylato.bean.json.Card4GPackages;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class SimCardServiceCallback extends JsonHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;

	SimCardServiceCallback(PayManager payManager, Handler handler) {
		this.payManager = payManager;
		this.handler = handler;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * Overrides the status-code overload and, unlike the other callbacks, does not call the
	 * superclass afterwards.
	 */
	@Override
	public final void onSuccess(int statusCode,
			JSONObject response) {
		Log.d("dev..", "getSimCardService response:" + response.toString());

		String response_msg = response.toString();
		int code = response.optInt("code", 0);

		if (code != 0) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			String toast = response.optString("msg", "");
			bundle.putString("msg", toast);
			msg.setData(bundle);
			msg.what = -1;
			handler.sendMessage(msg);

		} else {
			Handler mHandler = this.handler;
			Card4GPackages.Order.Resp resp = new Gson().fromJson(response_msg, Card4GPackages.Order.Resp.class);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", resp);
			msg.setData(bundle);
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * On failure the handler is notified with what -1.
	 */
	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		// Failures are reported to the handler as errors.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// A missing error body yields an empty message; the superclass failure callback is not
		// invoked.
		bundle.putString("msg", errorResponse != null ? errorResponse.optString("msg", "") : "");
		msg.setData(bundle);
		msg.what = -1;
		handler.sendMessage(msg);
	}
}
