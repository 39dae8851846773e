/*
 * Turns the upgrade-order response into a Handler message. The raw body is parsed as JSON; a
 * non-zero "code" sends what -1 with the server's "msg". A zero or missing code deserializes the
 * body into UpgradeOrder.Resp and sends it under "order" with what 8. A parse error sends what -1
 * with an empty message.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.service.pay.json.order.UpgradeOrder;

import org.json.JSONObject;

final class UpgradeOrderCallback extends AsyncHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;
	
	UpgradeOrderCallback(PayManager payManager, Handler handler) {
		this.payManager = payManager;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(int statusCode,
			org.apache.http.Header[] headers, byte[] responseBody) {
		// Decoded with the platform default charset before JSON parsing.
		String response_msg = new String(responseBody);
		try {
			JSONObject json = new JSONObject(response_msg);
			int code = json.optInt("code", 0);
			Log.d("dev..", "addOrder response:" + response_msg + "..code="+code);
			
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
				UpgradeOrder.Resp resp = new Gson().fromJson(response_msg, UpgradeOrder.Resp.class);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", resp);
				msg.setData(bundle);
				msg.what = 8;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("msg", "");
			msg.setData(bundle);
			msg.what = -1;
			handler.sendMessage(msg);
		}
		super.onSuccess(statusCode, headers, responseBody);
	}

	@Override
	public final void onFailure(int statusCode,
			org.apache.http.Header[] headers, byte[] errorResponse, Throwable e) {
		// Transport failures go only to the superclass, and no message reaches the Handler.
		super.onFailure(statusCode, headers, errorResponse, e);
	}
}
