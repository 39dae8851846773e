/*
 * Rebuilds the box list from the server's device-list reply. On a success code with a data object,
 * it empties DeviceRegistry.pendingDevices and the box table in deviceDB, then refills both from
 * the listed entries, one CameraConnection per entry. An empty result swaps the list view for the
 * empty tip. Otherwise the first box becomes activity.boxDevice, and if it is not yet connected a
 * local connection is started and its group expanded. Message 0 to activity.uiHandler then asks
 * for the list to be redrawn.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;
import android.view.View;

import cn.sylato.bean.json.DeviceListJsonBean;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

final class DeviceListResponseHandler2 extends AsyncHttpResponseHandler {
    final BoxListActivity activity;

    DeviceListResponseHandler2(BoxListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int code, Header[] headers, byte[] buffer) {
        String str = new String(buffer);
        // The wait dialog is closed before parsing, though the branch below may show it again for
        // the connection attempt.
        activity.dismissWaitDialog();
        try {
            JSONObject jsonObject = new JSONObject(str);
            String jsonStr = jsonObject.toString();
            Log.d("dev..getMyDeviceList", jsonStr);
            // A missing "code" counts as 0; other codes, or a reply without data, leave the
            // existing list, registry and database untouched.
            int statusCode = jsonObject.optInt("code", 0);
            if (statusCode == 0) {
                DeviceListJsonBean.DeviceList.Result result = new Gson().fromJson(jsonStr, DeviceListJsonBean.DeviceList.Result.class);
                if (result.getData() != null) {
                    // Clearing happens only after the reply has parsed, so a malformed reply does
                    // not empty the list; an exception later in the loop, however, leaves both
                    // stores partly refilled.
                    DeviceRegistry.pendingDevices.clear();
                    activity.deviceDB.cleanBoxDevices();
                    List<DeviceListJsonBean.DeviceList.Result.DData.DList> list = result.getData().getList();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            String deviceUid = list.get(i).getDevice_uid();
                            String deviceName = list.get(i).getName();
                            String deviceViewPassword = list.get(i).getCam_pwd();
                            String deviceViewAccount = list.get(i).getCam_user();
                            String location = list.get(i).getLocation();
                            int zoneId = list.get(i).getZone_id();
                            int familyId = list.get(i).getFamily();
                            CameraConnection device = new CameraConnection(activity, deviceUid, deviceViewPassword);
                            device.boxBells.clear();
                            device.uid = deviceUid;
                            device.deviceInfo.nickName = deviceName;
                            device.deviceInfo.viewAccount = deviceViewAccount;
                            device.deviceInfo.viewPassword = deviceViewPassword;
                            device.deviceInfo.UID = deviceUid;
                            device.deviceInfo.location = location;
                            device.deviceInfo.zoneid = zoneId;
                            device.deviceInfo.familyId = familyId;
                            DeviceRegistry.pendingDevices.add(device);
                            // Entries go in the order the server listed them, and a UID listed
                            // twice is added to pendingDevices twice.
                            activity.deviceDB.addBoxDevice(deviceName, deviceUid, deviceViewPassword, location, zoneId, familyId);
                        }
                    }
                    if (DeviceRegistry.pendingDevices.size() == 0) {
                        activity.boxLv.setVisibility(View.GONE);
                        activity.emptyTipTv.setVisibility(View.VISIBLE);
                    } else {
                        // Only the first box is picked and connected here; with three boxes, for
                        // example, the second and third are not connected by this handler.
                        activity.boxDevice = DeviceRegistry.pendingDevices.get(0);
                        // An already connected first box skips the wait dialog, the connection and
                        // the group expansion, leaving its group state as it was.
                        if (!activity.boxDevice.connected) {
                            activity.showWaitDialog();
                            activity.boxDevice.connectLocal();
                            activity.adapter.setData(DeviceRegistry.pendingDevices); // the group must be there to expand
                            activity.boxLv.expandGroup(0);
                        }
                    }
                    activity.uiHandler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not JSON ends here before anything has been cleared.
            activity.dismissWaitDialog();
        }
        super.onSuccess(code, headers, buffer);
    }

    @Override
    public final void onFailure(int code, Header[] headers, byte[] buffer, Throwable throwable) {
        super.onFailure(code, headers, buffer, throwable);
        Log.d("dev..getMyDeviceList", String.valueOf(throwable.getMessage()));
        activity.dismissWaitDialog();
    }
}
