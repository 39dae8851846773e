/*
 * Handles the reply carrying a shared device's current permissions, the first step of editing
 * them. On code 0 it parses the reply and passes the permissions string with the stored device id
 * and uid to getPermissionsName. A non-zero code shows the server's message, and a network failure
 * shows the generic error.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class ShareDeviceInfoResponseHandler extends JsonHttpResponseHandler {
	final MyFriendActivity activity;
	/**
	 * Carried from the request so the next step knows which device to edit.
	 */
	final int deviceId;
	/**
	 * Filled with the friend id that getShareDeviceInfo passes in.
	 */
	final String deviceUid;

	ShareDeviceInfoResponseHandler(MyFriendActivity shareDeviceListActivity, int deviceId, String deviceUid) {
		this.activity = shareDeviceListActivity;
		this.deviceId = deviceId;
		this.deviceUid = deviceUid;
	}


	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int i, JSONObject json) {
		activity.dismissWaitDialog();
		Log.d("dev..", "getShareDeviceInfo response:" + json.toString());
		int code = json.optInt("code", 0);
		// A missing "code" counts as 0, so such a reply is parsed as device info.
		if (code != 0) {
			activity.getHelper().showMessage(json.optString("msg", ""));
		} else {
			ShareJsonBean.ShareDeviceInfo deviceInfo = new Gson().fromJson(json.toString(), ShareJsonBean.ShareDeviceInfo.class);
			// The wait dialog is already dismissed; the permission request shows its own state.
			activity.getPermissionsName(deviceInfo.getData().getPermissions(), deviceId, deviceUid);
		}
	}

	@Override
	public final void onFailure(Throwable th, JSONObject json) {
		activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
		activity.dismissWaitDialog();
	}
}
