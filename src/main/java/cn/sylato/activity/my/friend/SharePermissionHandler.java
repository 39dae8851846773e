/*
 * HTTP response handler for a permission list request made for one friend entry. On success it
 * hides the wait dialog and stops with the server message when the response code is non-zero.
 * Otherwise it parses the data list with Gson and passes it, with the held permission string, to
 * the activity's permission adapter. It then opens the share permission dialog for the friend and
 * position it was built with. On failure it shows the network error text.
 */
package cn.sylato.activity.my.friend;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.json.JSONObject;

final class SharePermissionHandler extends JsonHttpResponseHandler {
    final MyFriendActivity activity;
    final String permission;
    final String friend;
    final int position;

	SharePermissionHandler(MyFriendActivity activity, String permission, String friend, int position) {
        this.activity = activity;
        this.permission = permission;
        this.friend = friend;
		this.position = position;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int i, JSONObject jsonObject) {
        Log.d("dev..", "getPermissionsName response:" + jsonObject.toString());
        this.activity.dismissWaitDialog();
        // A missing code field counts as 0, so only an explicit non-zero code is an error; the
        // wait dialog is already dismissed on this path too.
        if (jsonObject.optInt("code", 0) != 0) {
            this.activity.getHelper().showMessage(jsonObject.optString("msg", ""));
            return;
        }
        List<ShareJsonBean.SharePermission.Result.Data> list = new Gson()
                .fromJson(jsonObject.toString(), ShareJsonBean.SharePermission.Result.class).getData();
		// The adapter is filled before the dialog is shown, so the dialog opens with this
		// response's entries.
		activity.permissionListAdapter.setData(list, this.permission);
		activity.showSharePermissionDialog(activity, this.friend, this.position);
    }

    @Override
    public final void onFailure(Throwable th, JSONObject jsonObject) {
        activity.getHelper().showMessage(activity.getString(R.string.login_neterror));
        activity.dismissWaitDialog();
    }
}
