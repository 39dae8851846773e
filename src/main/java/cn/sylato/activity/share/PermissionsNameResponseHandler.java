/*
 * Handles the reply that lists permission names for a shared user. On code 0 the list goes into
 * the activity's permission adapter, and the permission dialog opens for the permissions string
 * and user id captured when the request was made. Any other code shows the server message. The
 * wait dialog shown at start is closed on failure, and on success before the reply is examined.
 */
package cn.sylato.activity.share;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

final class PermissionsNameResponseHandler extends JsonHttpResponseHandler {

	final ShareListActivity activity;
	final String permissions;
	final int uid;

	PermissionsNameResponseHandler(ShareListActivity activity, String permissions, int uid) {
		this.activity = activity;
		this.permissions = permissions;
		this.uid = uid;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int statusCode, org.json.JSONObject response) {
		Log.d("tao..", "getPermissionsName response:" + response.toString());
		// Closing before parsing means a parse error below still leaves the wait dialog dismissed.
		activity.dismissWaitDialog();
		int code = response.optInt("code", 0);
		if (code != 0) {
			activity.getHelper().showMessage(response.optString("msg", ""));
		} else {
			try {
				ShareJsonBean.SharePermission.Result sharePermissionResultBean = new Gson().fromJson(response.toString(), ShareJsonBean.SharePermission.Result.class);
				List<ShareJsonBean.SharePermission.Result.Data> list = sharePermissionResultBean.getData();
				// The adapter receives the activity's own uid field, while the dialog on the next
				// line receives the uid held by this handler.
				activity.permissionListAdapter.setData(list, activity.uid);
				activity.showSharePermissionDialog(activity, permissions, uid);
			} catch (Exception e) {
				// On a parse failure the error is only logged and no dialog opens.
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFailure(Throwable throwable, org.json.JSONObject response) {
		activity.dismissWaitDialog();
	}
}
