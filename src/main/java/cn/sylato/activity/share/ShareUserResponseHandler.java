/*
 * Handles the reply listing the users a device is shared with. Code 0 with message success
 * replaces the activity's user list and rebuilds its data, code 0 with another message shows that
 * message, and any other code shows the login-failed dialog. Any exception during handling falls
 * back to the raw msg field and closes the screen. The wait dialog closes in every case, failure
 * included.
 */
package cn.sylato.activity.share;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;

import com.cysatec.dialog.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONException;

final class ShareUserResponseHandler extends JsonHttpResponseHandler {

	final ShareListActivity activity;

	ShareUserResponseHandler(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int statusCode, org.json.JSONObject response) {
		Log.d("tao..", "getShareUser response:" + response.toString());
		try {
			// A missing code counts as 0.
			int code = response.optInt("code", 0);
			if (code == 0) {
				ShareJsonBean.ShareDeviceUser.Result shareUserResultBean = new Gson().fromJson(response.toString(), ShareJsonBean.ShareDeviceUser.Result.class);
				String msg = shareUserResultBean.getMsg();
				// A null msg throws here and is handled by the catch below, which closes the
				// screen.
				if (msg.equals("success")) {
					activity.userList = shareUserResultBean.getData();
					activity.initData();
				} else {
					activity.getHelper().showMessage(shareUserResultBean.getMsg());
				}
			} else {
				DialogHelper.getInstance().showLoginFailed(activity);
			}
		} catch (Exception e) {
			// On a parse failure show the server message, then always close the screen
			try {
				String msg = response.getString("msg");
				activity.getHelper().showMessage(msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}finally {
				activity.finish();
			}
		} finally {
			// Runs after the catch block, so the wait dialog closes even while the screen is
			// finishing.
			activity.dismissWaitDialog();
		}
	}

	@Override
	public final void onFailure(Throwable throwable, org.json.JSONObject response) {
		activity.dismissWaitDialog();
	}
}
