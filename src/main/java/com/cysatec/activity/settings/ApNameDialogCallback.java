/*
 * Handles the AP name dialog's input, an ssid and a password joined by a comma. It publishes the
 * ssid as UbiaUtil.apName, shows it as the name and nickname, and passes the pair to
 * deviceSettings.addWifi.
 */
package com.cysatec.activity.settings;

import android.util.Log;

import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;

final class ApNameDialogCallback implements DialogUtil.DialogCallback {

    final AdvancedSettingActivity activity;

    ApNameDialogCallback(AdvancedSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void commit(String str) {

        // input is "ssid,password"; only the ssid is logged
        Log.d("dbg..ap", str.split(",")[0]);
        UbiaUtil.apName = str.split(",")[0];
        activity.settingNameTv.setText(UbiaUtil.apName);
        activity.deviceInfo.nickName = UbiaUtil.apName;
        String sSid = str.split(",")[0];
        // The input needs at least one comma, or index 1 throws. "Cam,pa,ss" yields the password
        // "pa".
        String sPassword = str.split(",")[1];
        activity.deviceSettings.addWifi(sSid, sPassword);
        Log.d("dbg..ap", sSid);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void commit() {

    }
}
