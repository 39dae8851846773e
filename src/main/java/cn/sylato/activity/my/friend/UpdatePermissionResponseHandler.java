/*
 * Handles the save-permissions reply from updatePermission. It shows the server's message only for
 * a non-zero code, shows the network-error text on failure and dismisses the wait dialog in both
 * cases.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class UpdatePermissionResponseHandler extends JsonHttpResponseHandler {
	final MyFriendActivity activity;

	UpdatePermissionResponseHandler(MyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int i, JSONObject json) {
		Log.d("dev..", "updatePermission response:" + json.toString());
		int code = json.optInt("code", 0);
		// A code of 0, or a missing code, passes silently; the dialog is dismissed either way.
		if (code != 0) {
			activity.getHelper().showMessage(json.optString("msg", ""));
		}
		activity.dismissWaitDialog();
	}

	@Override
	public final void onFailure(Throwable th, JSONObject json) {
		activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
		activity.dismissWaitDialog();
	}
}
