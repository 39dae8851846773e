/*
 * Handles the response to the order-info request built in PayManager.createWxOrder. A success is
 * only logged and passed to the superclass, with no Handler message. A failure sends what -1
 * carrying the exception message.
 */
package com.service.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class WxOrderInfoCallback extends JsonHttpResponseHandler {
	
	final PayManager payManager;
	final Handler handler;
	
	WxOrderInfoCallback(PayManager payManager, Handler handler){
		this.payManager = payManager;
		this.handler = handler;
	}
	
	@Override
	public final void onSuccess(JSONObject response) {
		String response_msg = response.toString();
		Log.d("dev..","wxOrderInfo response ="+response_msg);
		super.onSuccess(response);
		
		
	}

	@Override
	public final void onFailure(Throwable e, JSONObject errorResponse) {
		// The superclass handles the failure first, and then the Handler is notified.
		super.onFailure(e, errorResponse);
		
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", e.getMessage());
		msg.setData(bundle);
		msg.what = -1;
		handler.sendMessage(msg);
		
		Log.d("dev..signWxOrder", "fail="+e.getMessage());
	}
}
