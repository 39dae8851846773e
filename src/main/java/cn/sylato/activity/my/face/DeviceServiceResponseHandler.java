/*
 * Loads the per-device service list for FaceDeviceListActivity. A wait dialog is shown when the
 * request starts and is dismissed on success or failure. On success, code 10004 opens the
 * login-failed dialog. Otherwise the body is parsed with Gson, and when msg is "success" the
 * activity's serviceInfos list is rebuilt and passed to its adapter. Any other msg is shown to the
 * user.
 */
package cn.sylato.activity.my.face;

import android.util.Log;

import cn.sylato.bean.json.DeviceServiceJsonBean;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

import java.util.List;

final class DeviceServiceResponseHandler extends JsonHttpResponseHandler {
    final FaceDeviceListActivity activity;

    DeviceServiceResponseHandler(FaceDeviceListActivity faceDeviceListActivity) {
        this.activity = faceDeviceListActivity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.activity.showWaitDialog();
    }

    @Override
    public final void onSuccess(int i, JSONObject response) {
        String str = "dev..";
        StringBuilder sb = new StringBuilder("getDeviceService response:");
        sb.append(response.toString());
        Log.d(str, sb.toString());
        this.activity.dismissWaitDialog();
        try {
            // The body is parsed again and read with getInt, so a reply with no code field throws.
            // The catch below handles it and the rest of the method is skipped.
            if (new JSONObject(response.toString()).getInt("code") == 10004) {
                DialogHelper.getInstance().showLoginFailed(this.activity);
                return;
            }
            DeviceServiceJsonBean deviceServiceJsonBean = new Gson().fromJson(response.toString(), DeviceServiceJsonBean.class);
            String msg = deviceServiceJsonBean.getMsg();
            if (msg.equals("success")) {
                List<DeviceServiceJsonBean.Data.SList> list = deviceServiceJsonBean.getData().getList();
                if (list != null) {
                    // The list is cleared only when the server list is present. A null list leaves
                    // the previous entries and the adapter unchanged.
                    this.activity.serviceInfos.clear();
                    // keep the services of known devices whose noAI flag is 0
                    for (CameraConnection cameraConnection : DeviceRegistry.devices) {
                        // The outer loop runs over registry devices, so the rebuilt list follows
                        // DeviceRegistry.devices order rather than server order, and an entry is
                        // added once for each matching device.
                        for (DeviceServiceJsonBean.Data.SList sList : list) {
                            if (cameraConnection.uid.equals(sList.getUid()) && cameraConnection.deviceInfo.noAI == 0) {
                                this.activity.serviceInfos.add(sList);
                            }
                        }
                    }
                    this.activity.adapter.setData(this.activity.serviceInfos);
                }
                return;
            }
            this.activity.getHelper().showMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable error, JSONObject response) {
        this.activity.dismissWaitDialog();
    }
}
