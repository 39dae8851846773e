/*
 * Handles the share-verification reply from verifyShareDevice, whose caller has already shown the
 * wait dialog. A parsed code of 0 with msg "success" fires the ad-event relay, except when
 * UbiaApplication.isOppo() is true, and then reloads the friend list. Another msg is shown, and a
 * network failure shows the generic error text.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

import com.cysatec.callback.AdCallbackRelay;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class VerifyShareResponseHandler extends JsonHttpResponseHandler {
	final MyFriendActivity activity;

	VerifyShareResponseHandler(MyFriendActivity shareDeviceListActivity) {
		this.activity = shareDeviceListActivity;
	}

	@Override
	public final void onStart() {
		// No wait dialog here; verifyShareDevice shows it before sending.
		super.onStart();
	}

	@Override
	public final void onSuccess(int i, JSONObject json) {
		activity.dismissWaitDialog();
		Log.d("dev..", "verifyShareDevice response:" + json.toString());
		ShareJsonBean.VerifyShare.Result rs = new Gson().fromJson(json.toString(), ShareJsonBean.VerifyShare.Result.class);
		// A null parse result or a non-zero code ends without a message; the dialog is already
		// dismissed above.
		if (rs != null && rs.getCode() == 0) {
			if (rs.getMsg().equals("success")) {
				// The relay fires only when isOppo returns false, and before the reload.
				if (!UbiaApplication.isOppo()) {
					AdCallbackRelay.getInstance().onAdEvent();
				}
				activity.getFriendList();
			} else {
				activity.getHelper().showMessage(rs.getMsg());
			}
		}

	}

	@Override
	public final void onFailure(int i, Throwable th, String responseString) {
		activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
		activity.dismissWaitDialog();
	}
}
