/*
 * Logs the response of a notice-setting request; neither outcome changes fragment state. Success
 * re-parses the body and reads its code, and failure logs the error message.
 */
package com.cysatec.fragment;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class NoticeSettingResponseHandler extends JsonHttpResponseHandler {

	final MainCameraFragment fragment;

	NoticeSettingResponseHandler(MainCameraFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onStart() {
		super.onStart();		
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {

		final String data=response.toString();

		Log.d("guo..noticeSetting", "response="+data);

		try {

			JSONObject json=new JSONObject(data);

			// getInt throws when code is absent or not numeric, and the catch only prints the
			// stack trace.
			json.getInt("code");						

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override		
	public void onFailure(int statusCode, Throwable error, JSONArray response) {						
		super.onFailure(statusCode, error, response);					
		Log.d("guo..noticeSetting", "onFailure="+error.getMessage());
	}		
}
