/*
 * Receives the reply of a VoIP device operation for AddCameraManualActivity and only logs it:
 * success, a failure reason or a network error change no state and show nothing.
 */
package cn.sylato.activity.adddevice;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class VoipOperateResponseHandler extends JsonHttpResponseHandler {
	final AddCameraManualActivity activity;
	VoipOperateResponseHandler(AddCameraManualActivity addCameraManualActivity) {
		this.activity = addCameraManualActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		Log.d("dev..url", "voipServiceDeviceOperate:" + response.toString());
		if (response.toString() != null) {
			if (response.optBoolean("state", false)) {

			} else {
				try {
					// The reason is read and dropped; when it is missing, the JSONException is
					// printed.
					response.getInt("reason");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final void onFailure(int statusCode, Throwable throwable, String responseString) {
		throwable.printStackTrace();
	}
}
