/*
 * Turns the payment-history response into a Handler message. A non-zero "code" sends what -1 with
 * the server's "msg"; otherwise the full JSON is parsed into an OrderList and sent under "history"
 * with what 6.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.service.pay.json.order.OrderList;

import org.json.JSONObject;

final class PayHistoryCallback extends JsonHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;
	
	PayHistoryCallback(PayManager payManager, Handler handler){
		this.payManager = payManager;
		this.handler = handler;
	}
	
	@Override
	public final void onSuccess(JSONObject response) {
		String response_msg = response.toString();
		// A missing code reads as 0, which counts as success.
		int code = response.optInt("code", 0);
		Log.d("dev..", "getPayHistory response ="+response_msg);
		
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
			OrderList list = new Gson().fromJson(response_msg, OrderList.class);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("history", list);
			msg.setData(bundle);
			msg.what = 6;
			mHandler.sendMessage(msg);
		}
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		// Failures forward the exception's toString text with what -1 instead of a server message,
		// after the superclass has run.
		super.onFailure(e, errorResponse);
		Log.d("dev..signWxOrder", "fail="+e.toString());
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", e.toString());
		msg.setData(bundle);
		msg.what = -1;
		handler.sendMessage(msg);
	}
}
