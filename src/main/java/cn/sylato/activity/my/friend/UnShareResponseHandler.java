/*
 * Handles the unshare reply. When the parsed code is 0 and msg is "success", it reloads the friend
 * list and shows a confirmation; a code of 0 with another msg shows that msg. The wait dialog is
 * dismissed on both success and failure.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class UnShareResponseHandler extends JsonHttpResponseHandler {
	final MyFriendActivity activity;

	UnShareResponseHandler(MyFriendActivity deviceListActivity) {
		this.activity = deviceListActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int i, JSONObject json) {
		Log.d("dev..", "pauseShare response:" + json.toString());
		// Code and msg are read from the parsed object, not from the raw JSON.
		ShareJsonBean.UnShare.Result rs = new Gson().fromJson(json.toString(), ShareJsonBean.UnShare.Result.class);
		// A non-zero code shows no message; only the dialog is dismissed below.
		if (rs.getCode() == 0) {
			if (rs.getMsg().equals("success")) {
				// The reload runs before the confirmation message, which is shown at once without
				// waiting for the list.
				activity.getFriendList();
				activity.getHelper().showMessage(R.string.setting_share_cancel_success);
			} else {
				activity.getHelper().showMessage(rs.getMsg());
			}
		}
		activity.dismissWaitDialog();
	}

	@Override
	public final void onFailure(Throwable error, JSONObject json) {
		activity.dismissWaitDialog();
	}
}
