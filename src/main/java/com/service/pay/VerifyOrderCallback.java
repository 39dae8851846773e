/*
 * Reports the order-verification result to a Handler. A non-zero "code" sends what -1 with the
 * server's "msg", while a zero or missing code sends the whole JSON text under "verify" with what
 * 4. Transport failures also send what 4, with "verify" set to "fail", so a receiver must read
 * that string to tell success from failure.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class VerifyOrderCallback extends JsonHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;

	VerifyOrderCallback(PayManager payManager, Handler handler) {
		this.payManager = payManager;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(JSONObject response) {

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
			Log.d("dev..verifyOrder", "result=" + response_msg);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// The response is passed on as text rather than parsed into a bean.
			bundle.putString("verify", response_msg);
			msg.setData(bundle);
			msg.what = 4;
			handler.sendMessage(msg);
		}
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable e, JSONObject response) {
		super.onFailure(e, response);

		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("verify", "fail");
		msg.setData(bundle);
		msg.what = 4;
		handler.sendMessage(msg);

		Log.d("dev.. verifyOrder", "fail=" + response.toString());
	}
}
