/*
 * Registers the box locally and then sends it its setup. It marks the CameraConnection online with
 * fixed owner, type and package values. Depending on isReplaceSetup it updates or adds the box row
 * in DeviceDatabase. It then calls setupDeviceV2 with the name, password, numeric country, zone
 * id, boxToken and the stored USER_KUID_3 value.
 */
package cn.sylato.activity.adddevice.box;

import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;

import com.cysatec.CameraConnection;
import com.cysatec.database.DeviceDatabase;

final class ConnectBoxThread extends Thread {
    final BoxWireReady activity;
    final CameraConnection device;

    ConnectBoxThread(BoxWireReady boxwireready, CameraConnection camera) {
        super();
        activity = boxwireready;
        device = camera;
    }

    @Override
    public final void run() {
        // Converts the selected area's country code to a number, later cast to short.
        // activity.localInfo must already be set, for example by BoxWireAreaListener.
        int countryNumber = StringUtils.getCurrentLocaltionISOCountryCodeNumber(activity.localInfo.getCountry_code());
        device.deviceInfo.Status = activity.getString(R.string.status_online);
        device.deviceInfo.online = true;
        device.deviceInfo.offline = false;
        device.deviceInfo.lineing = false;
        device.deviceInfo.connect_count = 3;
        device.deviceInfo.isPublic = false;
        device.deviceInfo.type = 2;
        device.deviceInfo.viewPassword = activity.password;
        device.deviceInfo.owner = 1;
        device.deviceInfo.hardware_pkg = 19;
        // For the same boxUid, isReplaceSetup chooses updating the existing row over adding a new
        // one.
        if (activity.isReplaceSetup)
            (new DeviceDatabase(activity)).updateBoxDevice(activity.nameEt.getText().toString(), activity.boxUid, activity.password, activity.country, (short) activity.localInfo.getZoneId(), activity.familyId);
        else
            (new DeviceDatabase(activity)).addBoxDevice(activity.nameEt.getText().toString(), activity.boxUid, activity.password, activity.country, (short) activity.localInfo.getZoneId(), activity.familyId);
        String kuid = activity.getHelper().getConfig("USER_KUID_3");
        // boxToken is the device_token that AddDeviceResponseHandler stored from the add-device
        // reply.
        device.deviceStatus.setupDeviceV2(activity.nameEt.getText().toString(), activity.password, (short) countryNumber, (short) activity.localInfo.getZoneId(), "", "", activity.boxToken, kuid);
        Log.d("guo..", "配置中继:" + device.uid);
    }
}
