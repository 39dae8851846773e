/*
 * Handles the server reply to a manual camera add. UID, password and face direction are fixed at
 * construction, so later edits on screen don't change what is stored. Success stores the device
 * locally, queries it again and closes the screen; failure only shows a message.
 */
package cn.sylato.activity.adddevice;

import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;

import com.cysatec.database.DeviceDatabase;
import com.cloud.api.CloudApiClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ManualAddResponseHandler extends JsonHttpResponseHandler {
	final AddCameraManualActivity activity;
	final String uidStr, deviceUid, password;
	final int faceDirection;
	
	ManualAddResponseHandler(AddCameraManualActivity activity,
								String uidStr, 
								String deviceUid,
								String password,
								int faceDirection) {
		this.activity = activity;
		this.uidStr = uidStr;
		this.deviceUid = deviceUid;
		this.password = password;
		this.faceDirection = faceDirection;
	}


	@Override
	public final void onStart() {
		super.onStart();
		// Dismissed again in both onSuccess and onFailure.
		this.activity.myProgressBar.show();
	}

	@Override
	public final void onSuccess(int statusCode, JSONObject response) {
		this.activity.myProgressBar.dismiss();
		
		String str = response.toString();
		Log.e("cn.sylato.ucon", "dev.." + str);
		if (str != null) {
			// A missing state field counts as failure.
			if (response.optBoolean("state", false)) {
				// A stored record of this UID is replaced. The last argument is 1 only while
				// UbiaUtil reports daylight time.
				new DeviceDatabase(activity).deleteDevice(deviceUid);
				new DeviceDatabase(activity).addDevice(
					uidStr, deviceUid, "", "admin", password,
					3, faceDirection, activity.pkg, "1", "admin",
					0, "", 0, 0, UbiaUtil.isDaylightTime() ? 1 : 0
				);

				CloudApiClient client = new CloudApiClient("YOUR_ACCESS_ID", "YOUR_ACCESS_SECRET");
				// The reply goes to the activity's mJsonHttpResponseHandler, not to this handler.
				client.queryDevicesByUid(this.deviceUid, this.activity.mJsonHttpResponseHandler);
				
				activity.getHelper().showMessage(R.string.add_camera_ok);
				// Finishes without waiting for that query.
				activity.finish();
			} else
				try {
					int reason = response.getInt("reason");
					// Reason 207 gets its own message and any other reason the generic one; a
					// missing reason prints the exception and shows nothing.
					if (reason == 207) {
						activity.getHelper().showMessage(R.string.add_camera_other);
					} else {
						activity.getHelper().showMessage(R.string.add_camera_fail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}

	@Override
	public final void onFailure(int statusCode, Throwable throwable, String responseString) {
		this.activity.myProgressBar.dismiss();
		this.activity.getHelper().showMessage(R.string.add_camera_fail);
	}
}
