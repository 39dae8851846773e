/*
 * Handles the delete-friend reply from MyFriendActivity.deleteFriend. A code of 0 with msg
 * "success" reloads the friend list; otherwise the server's message is shown. A network failure
 * shows the generic network-error text.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class DeleteFriendResponseHandler extends JsonHttpResponseHandler {
	final MyFriendActivity activity;

	DeleteFriendResponseHandler(MyFriendActivity shareDeviceListActivity) {
		this.activity = shareDeviceListActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int i, JSONObject json) {
		Log.d("dev..", "addFriend response:" + json.toString());
		activity.dismissWaitDialog();
		// A missing "code" field counts as 0; a non-zero code shows "msg", or an empty string if
		// it is absent.
		int code = json.optInt("code", 0);
		if (code != 0) {
			activity.getHelper().showMessage(json.optString("msg", ""));
		} else {
			String msg = new Gson().fromJson(json.toString(), FriendJsonBean.Result.class).getMsg();
			Log.d("dev..", "addFriend msg:" + msg);
			if (msg.equals("success")) {
				// The reload starts a new wait dialog through
				// GetFriendListResponseHandler.onStart.
				activity.getFriendList();
			} else {
				activity.getHelper().showMessage(msg);
			}
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject json) {
		activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
		activity.dismissWaitDialog();
	}
}
