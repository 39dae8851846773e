/*
 * Handles the reply to stopping a share. On code 0 with message success it empties the user list,
 * shows the cancel-success text and requests the users again. On code 0 with another message it
 * shows that message. The wait dialog is closed first on success, and also on failure.
 */
package cn.sylato.activity.share;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

final class UnShareResponseHandler extends JsonHttpResponseHandler {

	final ShareListActivity activity;

	UnShareResponseHandler(ShareListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
		activity.showWaitDialog();
	}

	@Override
	public final void onSuccess(int statusCode, org.json.JSONObject response) {
		Log.d("tao..", "pauseShare response:" + response.toString());
		activity.dismissWaitDialog();
		ShareJsonBean.UnShare.Result unShareResultBean = new Gson().fromJson(response.toString(), ShareJsonBean.UnShare.Result.class);
		// A non-zero code shows nothing and leaves the list as it was.
		if (unShareResultBean.getCode() == 0) {
			String msg = unShareResultBean.getMsg();
			if (msg.equals("success")) {
				// The list is emptied before getShareUser runs; that request's handler then
				// assigns a fresh list.
				activity.userList.clear();
				activity.getHelper().showMessage(R.string.setting_share_cancel_success);
				activity.getShareUser();
			} else {
				activity.getHelper().showMessage(unShareResultBean.getMsg());
			}
		}
	}

	@Override
	public final void onFailure(Throwable throwable, org.json.JSONObject response) {
		activity.dismissWaitDialog();
	}
}
