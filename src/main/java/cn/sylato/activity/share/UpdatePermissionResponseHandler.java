/*
 * Handles the reply to a permission update: code 0 requests the shared users again to reload the
 * list, and any other code shows the server message. The wait dialog is shown at start and closed
 * on success and failure.
 */
package cn.sylato.activity.share;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

final class UpdatePermissionResponseHandler extends JsonHttpResponseHandler {

	final ShareListActivity activity;

	UpdatePermissionResponseHandler(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int statusCode, org.json.JSONObject response) {
		Log.d("tao..","updatePermission response:" + response.toString());
		// A missing code counts as 0, so it is treated as success.
		int code = response.optInt("code", 0);
		if (code != 0) {
			activity.getHelper().showMessage(response.optString("msg", ""));
		} else {
			activity.getShareUser();
		}
		activity.dismissWaitDialog();
	}

	@Override
	public final void onFailure(Throwable throwable, org.json.JSONObject response) {
		activity.dismissWaitDialog();
	}
}
