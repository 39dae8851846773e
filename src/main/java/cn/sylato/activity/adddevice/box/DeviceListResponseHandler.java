/*
 * Processes the server's device list for BoxWireReady. On code 0 the JSON is mapped with Gson.
 * Each entry whose belong field equals boxUid is added to deviceDB if absent, or updated there if
 * present. The server name is then copied onto matching entries in bellDeviceList, and the adapter
 * is given that list. A parse error or an HTTP failure dismisses the wait dialog.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.util.UbiaUtil;

import com.cysatec.CameraConnection;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

final class DeviceListResponseHandler extends AsyncHttpResponseHandler {
    final BoxWireReady activity;

    DeviceListResponseHandler(BoxWireReady activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], byte responseBody[]) {
        String response = new String(responseBody);
        try {
            JSONObject json = new JSONObject(response);
            // The JSON is read twice: once here to get code, and again as this text through Gson
            // into the list beans.
            String jsonText = json.toString();
            Log.d("guo..getMyDeviceList", jsonText);
            // A missing code field defaults to 0 and is treated as success.
            int code = json.optInt("code", 0);
            if (code == 0) {
                DeviceListJsonBean.DeviceList.Result result = (new Gson()).fromJson(jsonText, DeviceListJsonBean.DeviceList.Result.class);
                if (result.getData() != null) {
                    List deviceList = result.getData().getList();
                    // A null list skips the loop, but setData below still runs with the current
                    // bellDeviceList.
                    if (deviceList != null) {
                        for (int index = 0; index < deviceList.size(); index++) {

                            String dv_Uid = ((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getDevice_uid();
                            String dv_Name = ((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getName();
                            String dv_pwd = ((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getCam_pwd();
                            String dv_userName = ((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getCam_user();
                            String dv_location = ((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getLocation();
                            int i_ZoneId = ((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getZone_id();
                            int i_familyId = ((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getFamily();
                            CameraConnection camera = new CameraConnection(activity);
                            camera.uid = dv_Uid;
                            camera.deviceInfo.nickName = dv_Name;
                            camera.deviceInfo.viewAccount = dv_userName;
                            camera.deviceInfo.viewPassword = dv_pwd;
                            camera.deviceInfo.UID = dv_Uid;
                            camera.deviceInfo.location = dv_location;
                            camera.deviceInfo.zoneid = i_ZoneId;
                            camera.deviceInfo.familyId = i_familyId;

                            // equals returns false for a null belong value, so entries without an
                            // owner never match; boxUid itself must be non-null.
                            if (activity.boxUid.equals(((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getBelong())) {
                                if (activity.deviceDB.getDevice(dv_Uid) == null) {
                                    // model_num is parsed with Integer.valueOf, so a non-numeric
                                    // value jumps to the catch, dismissing the wait dialog and
                                    // leaving the remaining entries unprocessed.
                                    int mnum = Integer.valueOf(((DeviceListJsonBean.DeviceList.Result.DData.DList) deviceList.get(index)).getModel_num());
                                    // A new entry is stored with the admin account, the server
                                    // password, zone, model number and family. The daylight flag
                                    // is 1 or 0 from UbiaUtil.isDaylightTime when the entry is
                                    // inserted.
                                    activity.deviceDB.addDevice(dv_Name, dv_Uid, activity.boxUid, "admin", dv_pwd, 2, 3, 19, "1", "admin"
                                            , i_ZoneId, "", mnum, i_familyId, UbiaUtil.isDaylightTime() ? 1 : 0);
                                } else {
                                    // For an existing entry, only name, password, zone and the
                                    // given flags are written.
                                    activity.deviceDB.updateDevice(dv_Uid, dv_Name, dv_pwd, 1, i_ZoneId, "", true);
                                }
                                // Every in-memory entry with this uid gets the server name; a uid
                                // with no entry in the list changes nothing here.
                                for (CameraConnection device : activity.bellDeviceList) {
                                    if (dv_Uid.equals(device.uid)) {
                                        Log.d("guo..", "添加设备:" + dv_Name);
                                        device.deviceInfo.nickName = dv_Name;
                                    }

                                }

                            }


                        }

                    }
                    // Runs whenever data is present, even if no entry matched boxUid.
                    activity.adapter.setData(activity.bellDeviceList);

                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            activity.dismissWaitDialog();
        }
        // Runs after processing, including after a caught exception.
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable) {
        super.onFailure(statusCode, headers, responseBody, throwable);
        // String.valueOf turns a null message into the text "null" instead of failing the log
        // call.
        Log.d("guo..getMyDeviceList", String.valueOf(throwable.getMessage()));
        activity.dismissWaitDialog();
    }
}
