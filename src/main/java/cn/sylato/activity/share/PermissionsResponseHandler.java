/*
 * Handles the reply to ShareConfigActivity's request for the permission list. A wait dialog covers
 * the call. A nonzero code shows the server's msg. A zero code is parsed with Gson, and the parsed
 * list is loaded into the activity's permission adapter together with the device uid before the
 * permission dialog is opened.
 */
package cn.sylato.activity.share;

import android.util.Log;

import cn.sylato.bean.json.ShareJsonBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.List;

final class PermissionsResponseHandler extends JsonHttpResponseHandler {
    final ShareConfigActivity activity;

    PermissionsResponseHandler(ShareConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d("guo..", "getPermissions response:" + response.toString());
        activity.dismissWaitDialog();
        // A missing code counts as 0, so such a reply is treated as success and parsed.
        if (response.optInt("code", 0) != 0) {
            String msg = response.optString("msg", "");
            activity.getHelper().showMessage(msg);
        } else {
            Gson gson = new Gson();
            ShareJsonBean.SharePermission.Result result = gson.fromJson(
                    response.toString(), ShareJsonBean.SharePermission.Result.class);
            // The code is checked again on the parsed object; if it is not 0, no dialog is shown.
            if (result.getCode() == 0) {
                List<ShareJsonBean.SharePermission.Result.Data> data = result.getData();
                activity.permissionListAdapter.setData(data, activity.uid);
                activity.showSharePermissionDialog(activity);
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject errorResponse) {
        activity.dismissWaitDialog();
    }
}
