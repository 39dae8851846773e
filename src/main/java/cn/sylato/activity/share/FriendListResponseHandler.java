/*
 * Handles the friend list reply for the share configuration screen. A wait dialog shows when the
 * request starts. A reply with code 0 is parsed into the activity's friend list, which is then
 * pushed to its adapter, and any other code shows the server's message. The wait dialog closes on
 * success and on failure.
 */
package cn.sylato.activity.share;

import cn.sylato.bean.json.FriendJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

final class FriendListResponseHandler extends JsonHttpResponseHandler {

	final ShareConfigActivity activity;

	FriendListResponseHandler(ShareConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int statusCode, org.json.JSONObject response) {
		// A reply without a code field counts as 0, so it takes the parse path.
		int code = response.optInt("code", 0);
		if (code != 0) {
			activity.getHelper().showMessage(response.optString("msg", ""));
		} else {
			try {
				// Parse errors, including a missing data part, are caught and only logged, so the
				// adapter can keep showing its old data.
				FriendJsonBean friendJsonBean = new Gson().fromJson(response.toString(), FriendJsonBean.class);
				activity.friendLists = friendJsonBean.getData().getList();
				activity.friendListAdapter.setData(activity.friendLists);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.dismissWaitDialog();
	}

	@Override
	public final void onFailure(Throwable throwable, org.json.JSONObject response) {
		activity.dismissWaitDialog();
	}
}
