/*
 * Turns the response to a WeixinOrder signing request into a Handler message. A non-zero "code"
 * sends what -1 with the server's "msg"; otherwise the JSON becomes a WeixinOrder sent under
 * "sign" with what 5. That key is also used by SignOrderCallback, so receivers tell the two apart
 * by what: 3 versus 5.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.service.pay.weixin.gsonbean.WeixinOrder;

import org.json.JSONObject;

final class SignWxOrderCallback extends JsonHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;
	
	SignWxOrderCallback(PayManager payManager, Handler handler) {

		this.payManager = payManager;
		this.handler = handler;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		String response_msg = response.toString();
		int code = response.optInt("code", 0);
		Log.d("dev..", "signWxOrder response =" +response_msg);
		
		if(code != 0){

			Message msg = new Message();
			Bundle bundle = new Bundle();
			String toast = response.optString("msg", "");
			bundle.putString("msg", toast);
			msg.setData(bundle);
			msg.what = -1;
			handler.sendMessage(msg);

		} else{
			Handler mHandler = this.handler;
			WeixinOrder order = new Gson().fromJson(response_msg, WeixinOrder.class);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("sign", order);
			msg.setData(bundle);
			msg.what = 5;
			mHandler.sendMessage(msg);
		}

		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		// Failures send the exception message with what -1 after the superclass has handled them.
		super.onFailure(e, errorResponse);

		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", e.getMessage());
		msg.setData(bundle);
		msg.what = -1;
		handler.sendMessage(msg);

		Log.d("dev..signWxOrder", "fail=" + e.toString());
	    
	}
}
