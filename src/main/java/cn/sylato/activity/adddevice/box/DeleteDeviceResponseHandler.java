/*
 * Handles the server's reply to a device deletion on the box list screen and shows the wait dialog
 * while the request runs. On code 0, when loadFromServer is true it reloads the list from the
 * server and drops the local box row. When loadFromServer is false it drops the local device row
 * and closes the activity. Code 10010 and transport failures show remove_camera_failed.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.ucon.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class DeleteDeviceResponseHandler extends JsonHttpResponseHandler {
    final BoxListActivity activity;
    final boolean loadFromServer;
    final String deviceUid;

    DeleteDeviceResponseHandler(BoxListActivity activity, boolean loadFromServer, String deviceUid) {
        this.activity = activity;
        this.loadFromServer = loadFromServer;
        this.deviceUid = deviceUid;
    }

    @Override
    public final void onStart() {
        super.onStart();
        activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int statusCode, JSONObject response) {
        activity.dismissWaitDialog();
        String jsonStr = response.toString();
        Log.d("dev..delete", jsonStr);
        if (jsonStr != null) {
            int code = response.optInt("code", 0);
            // A missing "code" counts as success; nonzero codes other than 10010 close the wait
            // dialog without any message.
            if (code == 0) {
                if (loadFromServer) {
                    activity.loadMyCameraListFromWebServer();
                    activity.deviceDB.deleteBoxDevice(deviceUid);
                } else {
                    activity.deviceDB.deleteDevice(deviceUid);
                    activity.finish();
                }
            } else if (code == 10010) {
                activity.getHelper().showMessage(activity.getString(R.string.remove_camera_failed));
            }
        } else {
            activity.getHelper().showMessage(activity.getString(R.string.remove_camera_failed));
        }
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject response) {
        activity.dismissWaitDialog();
        activity.getHelper().showMessage(activity.getString(R.string.remove_camera_failed));
    }
}
