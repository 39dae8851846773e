/*
 * Applies a rename reply to the box settings screen. When the reply code is 0 and the body maps to
 * DeviceEditBean.Result, the new name goes into the in-memory device, the box row in
 * DeviceDatabase and settingNameTv, and message 0 asks for the info fields to be redrawn. Other
 * codes and transport failures show a generic failure message.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.bean.json.DeviceEditBean;
import cn.sylato.ucon.R;

import com.cysatec.database.DeviceDatabase;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class UpdateDeviceNameResponseHandler extends AsyncHttpResponseHandler {
    final BoxSettings settings;
    final String newName;

    UpdateDeviceNameResponseHandler(BoxSettings settings, String newName) {
        this.settings = settings;
        this.newName = newName;
    }

    @Override
    public final void onSuccess(int code, Header[] headers, byte[] buffer) {
        super.onSuccess(code, headers, buffer);
        settings.dismissWaitDialog();
        String str = new String(buffer);
        Log.d("dev..updateDevice", "response=" + str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            // getInt throws when "code" is missing or not numeric, so such a reply is only logged
            // by the catch below and shows no message; the wait dialog is already closed by then.
            if (jsonObject.getInt("code") == 0) {
                Gson gson = new Gson();
                DeviceEditBean.Result result = gson.fromJson(str, DeviceEditBean.Result.class);
                if (result != null) {
                    settings.device.deviceInfo.nickName = newName;
                    DeviceDatabase deviceDB = new DeviceDatabase(settings);
                    // The row is rewritten with the device's current password, location, zone and
                    // family, so only the name changes.
                    deviceDB.updateBoxDevice(newName, settings.uid, settings.device.deviceInfo.viewPassword,
                            settings.device.deviceInfo.location, settings.device.deviceInfo.zoneid,
                            settings.device.deviceInfo.familyId);
                    settings.dismissWaitDialog();
                    settings.uiHandler.sendEmptyMessage(0);
                    settings.getHelper().showMessage(R.string.page10_success_to_update_device_name);
                    settings.settingNameTv.setText(newName);
                }
            } else {
                settings.getHelper().showMessage(R.string.fail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int code, Header[] headers, byte[] buffer, Throwable throwable) {
        super.onFailure(code, headers, buffer, throwable);
        settings.dismissWaitDialog();
        settings.getHelper().showMessage(R.string.fail);
    }
}
