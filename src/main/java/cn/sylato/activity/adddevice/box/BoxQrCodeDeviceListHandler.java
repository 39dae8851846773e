/*
 * Handles the server's device-list reply on the QR-code add screen by matching each listed device
 * against activity.deviceList by UID. A match that already belongs to activity.boxUid is stored in
 * deviceDB: it is added and registered in DeviceRegistry.devices if deviceDB has no row for it,
 * and updated otherwise. A match bound elsewhere whose status is 0 or 1 is reported to the box
 * through boxDevice.deviceStatus, and processing stops there. After the loop, message 0 asks
 * activity.uiHandler to redraw the list.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.util.UbiaUtil;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

final class BoxQrCodeDeviceListHandler extends AsyncHttpResponseHandler {
    final BoxQrCodeAddActivity activity;

    BoxQrCodeDeviceListHandler(BoxQrCodeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int code, Header[] headers, byte[] buffer) {
        String str = new String(buffer);
        try {
            JSONObject jsonObject = new JSONObject(str);
            String jsonStr = jsonObject.toString();
            Log.d("dev..getMyDeviceList", jsonStr);
            // A missing "code" field counts as 0, so only replies with an explicit nonzero code
            // are ignored; those leave the list and the wait dialog as they were.
            int statusCode = jsonObject.optInt("code", 0);
            if (statusCode == 0) {
                DeviceListJsonBean.DeviceList.Result result = new Gson().fromJson(jsonStr, DeviceListJsonBean.DeviceList.Result.class);
                if (result.getData() != null) {
                    List<DeviceListJsonBean.DeviceList.Result.DData.DList> list = result.getData().getList();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            String uid = list.get(i).getDevice_uid();
                            String name = list.get(i).getName();
                            String password = list.get(i).getCam_pwd();
                            String username = list.get(i).getCam_user();
                            String location = list.get(i).getLocation();
                            int zoneId = list.get(i).getZone_id();
                            int familyId = list.get(i).getFamily();
                            // A CameraConnection is built for every listed entry, but it is kept
                            // only when the device is new to deviceDB and belongs to this box;
                            // otherwise it is discarded.
                            CameraConnection cc = new CameraConnection(activity);
                            cc.uid = uid;
                            cc.deviceInfo.nickName = name;
                            cc.deviceInfo.viewAccount = username;
                            cc.deviceInfo.viewPassword = password;
                            cc.deviceInfo.UID = uid;
                            cc.deviceInfo.location = location;
                            cc.deviceInfo.zoneid = zoneId;
                            cc.deviceInfo.familyId = familyId;
                            cc.deviceInfo.belong = activity.boxUid;
                            // Entries whose UID is absent from activity.deviceList are skipped
                            // entirely, and a UID present several times in deviceList is processed
                            // once per occurrence.
                            for (CameraConnection camera : activity.deviceList) {
                                if (uid.equals(camera.uid)) {
                                    if (activity.boxUid.equals(list.get(i).getBelong())) {
                                        if (activity.deviceDB.getDevice(uid) == null) {
                                            // model_num must parse as an integer; a non-numeric
                                            // value throws NumberFormatException, which the catch
                                            // below turns into a dismissed wait dialog with the
                                            // rest of the list unprocessed.
                                            int model = Integer.valueOf(list.get(i).getModel_num());
                                            activity.deviceDB.addDevice(name, uid, activity.boxUid, "admin",
                                                    password, 2, 3, 19, "1", "admin", zoneId, "", model, familyId, UbiaUtil.isDaylightTime() ? 1 : 0);
                                            DeviceRegistry.devices.add(cc);
                                        } else {
                                            activity.deviceDB.updateDevice(uid, name, password, 1, zoneId, "", true);
                                        }
                                    } else if (camera.deviceInfo.status == 1 || camera.deviceInfo.status == 0) {
                                        // the device is bound to another box
                                        activity.boxDevice.deviceStatus.sendIdentifier(camera.uid);
                                        activity.boxDevice.deviceStatus.sendActionRequest();
                                        // Returning here skips the remaining entries, the
                                        // uiHandler refresh and super.onSuccess.
                                        return;
                                    }
                                    // Reached for devices of this box, and for devices bound
                                    // elsewhere whose status is neither 0 nor 1; in both cases the
                                    // existing list entry takes the server's name.
                                    camera.deviceInfo.nickName = name;
                                }
                            }
                        }
                    }
                    // Sent whenever the reply carries a data object, even if its list is null or
                    // empty.
                    activity.uiHandler.sendEmptyMessage(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing or lookup failure ends here, including a null UID or boxUid reaching
            // equals; entries handled before the failure keep their changes.
            activity.dismissWaitDialog();
        }
        super.onSuccess(code, headers, buffer);
    }

    @Override
    public final void onFailure(int code, Header[] headers, byte[] buffer, Throwable throwable) {
        super.onFailure(code, headers, buffer, throwable);
        // String.valueOf writes a null exception message to the log as the text null.
        Log.d("dev..getMyDeviceList", String.valueOf(throwable.getMessage()));
        activity.dismissWaitDialog();
    }
}
