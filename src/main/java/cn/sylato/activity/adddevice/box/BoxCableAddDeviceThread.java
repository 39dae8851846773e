/*
 * Marks the connection's device info as online, then stores the box in the local database and
 * sends its settings to the device. When BoxCableReady is replacing a box, the stored entry is
 * updated; otherwise a new one is added. setupDeviceV2 then receives the name, password, country
 * number, zone, the boxToken saved by the add-device reply, and the config value under
 * USER_KUID_3.
 */
package cn.sylato.activity.adddevice.box;

import cn.sylato.ucon.R;
import cn.sylato.util.StringUtils;

import com.cysatec.CameraConnection;
import com.cysatec.database.DeviceDatabase;

final class BoxCableAddDeviceThread extends Thread {
    final BoxCableReady cableReady;
    final CameraConnection deviceInfo;

    BoxCableAddDeviceThread(BoxCableReady cableReady2, CameraConnection connection) {
        this.cableReady = cableReady2;
        this.deviceInfo = connection;
    }

    public final void run() {
        // The country code string becomes a number once and is narrowed to short for
        // setupDeviceV2; the database calls take cableReady.country instead.
        int conu = StringUtils.getCurrentLocaltionISOCountryCodeNumber(this.cableReady.localInfo.getCountry_code());
        this.deviceInfo.deviceInfo.Status = this.cableReady.getString(R.string.status_online);
        this.deviceInfo.deviceInfo.online = true;
        this.deviceInfo.deviceInfo.offline = false;
        this.deviceInfo.deviceInfo.lineing = false;
        this.deviceInfo.deviceInfo.connect_count = 3;
        this.deviceInfo.deviceInfo.isPublic = false;
        this.deviceInfo.deviceInfo.type = 2;
        this.deviceInfo.deviceInfo.viewPassword = this.cableReady.password;
        this.deviceInfo.deviceInfo.owner = 1;
        this.deviceInfo.deviceInfo.hardware_pkg = 19;
        // Both branches take the same arguments; isReplaceSetup only chooses between the update
        // and the insert.
        if (this.cableReady.isReplaceSetup) {
            new DeviceDatabase(this.cableReady).updateBoxDevice(this.cableReady.nameEt.getText().toString(), this.cableReady.boxUid, this.cableReady.password, this.cableReady.country,
                    (short) this.cableReady.localInfo.getZoneId(), this.cableReady.familyId);
        } else {
            new DeviceDatabase(this.cableReady).addBoxDevice(this.cableReady.nameEt.getText().toString(), this.cableReady.boxUid, this.cableReady.password, this.cableReady.country,
                    (short) this.cableReady.localInfo.getZoneId(), this.cableReady.familyId);
        }
        String kuid = this.cableReady.getHelper().getConfig("USER_KUID_3");
        // boxToken must already be set before this thread starts, because the call sends whatever
        // value the field holds at that moment.
        this.deviceInfo.deviceStatus.setupDeviceV2(this.cableReady.nameEt.getText().toString(), this.cableReady.password, (short) conu, (short) this.cableReady.localInfo.getZoneId(), "", "", this.cableReady.boxToken,
                kuid);
    }
}
