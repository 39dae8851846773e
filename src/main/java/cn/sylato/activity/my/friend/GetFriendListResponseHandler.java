/*
 * Loads the friend list page by page into MyFriendActivity.friendLists. Each full page raises
 * activity.page and requests the next one; a short page resets page to 1 and hands the collected
 * list to updateFriendList. An error code or network failure shows a message and dismisses the
 * wait dialog.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class GetFriendListResponseHandler extends JsonHttpResponseHandler {
	final MyFriendActivity activity;

	GetFriendListResponseHandler(MyFriendActivity myDeviceActivity) {
		this.activity = myDeviceActivity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int i, JSONObject json) {
		FriendJsonBean fb = null;
		int code = json.optInt("code", 0);
		Log.d("dev..", "getFriendList response:" + json.toString());
		if (code != 0) {
			activity.getHelper().showMessage(json.optString("msg", ""));
			// Resetting to 1 makes the next getFriendList clear the list and start over.
			activity.page = 1;
			activity.dismissWaitDialog();
			return;
		} else {
			try {
				fb = new Gson().fromJson(json.toString(), FriendJsonBean.class);
				// Pages are appended; the list was cleared only when page 1 was requested.
				activity.friendLists.addAll(fb.getData().getList());
				// a full page means more may follow, so fetch the next one
				if (fb.getData().getList().size() == fb.getData().getCount().getPage_num()) {
					// With page_num 20, page 1 returning 20 items leads to a request for page 2;
					// if that returns 7, the list holds 27 and the chain stops.
					activity.page++;
					activity.getFriendList();
				} else {
					// Back to page 1 so the next full reload starts from a cleared list.
					activity.page = 1;
					activity.updateFriendList();
					activity.dismissWaitDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public final void onFailure(Throwable th, JSONObject json) {
		activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
		activity.dismissWaitDialog();
	}
}
