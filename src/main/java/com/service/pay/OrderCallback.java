/*
 * Turns the create-order response into a Handler message. A non-zero "code" sends what -1 with the
 * server's "msg". A zero or missing code parses the whole JSON into an Order and sends it under
 * "order" with what 2.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.service.pay.json.order.Order;

import org.json.JSONObject;

/**
 * 创建订单
 */
final class OrderCallback extends JsonHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;

	OrderCallback(PayManager payManager, Handler handler) {
		this.payManager = payManager;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		String response_msg = response.toString();
		// A response without a code field reads as 0 and so counts as success.
		int code = response.optInt("code", 0);
		Log.d("dev..", "addOrder response:" + response_msg + "..code="+code);
		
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
			// Gson maps the complete response by top-level keys; Order fields with no matching key
			// keep their defaults.
			Order order = new Gson().fromJson(response_msg, Order.class);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", order);
			msg.setData(bundle);
			msg.what = 2;
			mHandler.sendMessage(msg);
		}
		super.onSuccess(response);
	}

	/**
	 * A failure is forwarded to the handler as a failed order.
	 */
	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		// A failure without a JSON body still sends what -1, with an empty message.
		bundle.putString("msg", errorResponse != null ? errorResponse.optString("msg", "") : "");
		msg.setData(bundle);
		msg.what = -1;
		handler.sendMessage(msg);
		super.onFailure(e, errorResponse);
	}
}
