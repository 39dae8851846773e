/*
 * Handles the add-friend reply: shows the wait dialog on start and dismisses it on every callback
 * shown. A JSON code of 0 with msg "success" closes the screen, and another msg is shown to the
 * user. Codes 20001 and 20002 go to ApiRequestManager.handleErrorCode, and 10009 shows the
 * duplicate-request message.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.ucon.R;

import com.cloud.api.ApiRequestManager;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class AddFriendResponseHandler extends JsonHttpResponseHandler {
	final AddFriendActivity activity;

	AddFriendResponseHandler(AddFriendActivity addFriendActivity) {
		this.activity = addFriendActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
		// The raw body is logged as text before the superclass turns it into JSON.
		Log.d("dev..", "addFriend response:" + new String(body));
		activity.dismissWaitDialog();
		super.onSuccess(statusCode, headers, body);
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		Log.d("dev..", "addFriend onFailure:" + error.getMessage() + ".." + statusCode);
		activity.dismissWaitDialog();
		super.onFailure(statusCode, headers, body, error);
	}

	@Override
	public final void onSuccess(int i, JSONObject json) {
		Log.d("dev..", "addFriend response:" + json.toString());
		activity.dismissWaitDialog();
		// A reply with no "code" field counts as 0 and is treated as success.
		int code = json.optInt("code", 0);
		if (code != 0) {
			// These two codes are passed to the shared error handler; other non-zero codes except
			// 10009 end here without a message.
			if (code == 20002 || code == 20001) {
				ApiRequestManager.handleErrorCode(activity, code);
			}
			if (code == 10009) {
				activity.getHelper().showMessage(activity.getString(R.string.add_repeat));
				return;
			}
			return;
		}
		FriendJsonBean.Result rs = new Gson().fromJson(json.toString(), FriendJsonBean.Result.class);
		String msg = rs.getMsg();
		// Finishing returns to the screen that opened this one; MyFriendActivity reloads its list
		// in onResume.
		if (msg.equals("success")) {
			activity.finish();
		} else {
			activity.getHelper().showMessage(msg);
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject json) {
		activity.dismissWaitDialog();
	}
}
