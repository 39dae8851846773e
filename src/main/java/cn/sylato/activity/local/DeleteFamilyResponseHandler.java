/*
 * Handles the server reply to a delete request from LocalListActivity.deleteFamily and shows the
 * wait dialog while the request runs. Only a msg of "success" removes the address, first from
 * LocalInfoStore and then from the activity's in-memory list. The adapter then gets the list
 * again, and refreshList switches to the empty view if nothing is left; any other msg is shown to
 * the user.
 */
package cn.sylato.activity.local;

import android.util.Log;

import cn.sylato.bean.LocalInfo;

import com.cysatec.database.LocalInfoStore;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class DeleteFamilyResponseHandler extends JsonHttpResponseHandler {
    final LocalListActivity activity;
    final LocalInfo localInfo;
    DeleteFamilyResponseHandler(LocalListActivity localListActivity, LocalInfo info) {
        super();
        activity = localListActivity;
        localInfo = info;
    }

    @Override
    public final void onStart() {
        activity.showWaitDialog();
        super.onStart();
    }
    @Override
    public final void onFinish() {
        activity.dismissWaitDialog();
        super.onFinish();
    }
    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        Log.d(activity.TAG, "deleteFamily=" + response.toString());
        activity.dismissWaitDialog();

        try {
            String msg = response.optString("msg", "");
            if (msg.equals("success")) {
                Log.d(activity.TAG, "deleteFamily=" + localInfo.getId());
                LocalInfoStore infoStore = new LocalInfoStore(activity);
                infoStore.deleteById(localInfo.getId());
                // The instance removed here is the one that onDel took from localInfoList, so it
                // matches an entry of that list.
                activity.localInfoList.remove(localInfo);
                activity.adapter.setData(activity.localInfoList);
                activity.refreshList();
            } else {
                activity.getHelper().showMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
