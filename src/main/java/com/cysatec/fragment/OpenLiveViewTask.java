/*
 * Opens the live view for the device at a given index of DeviceRegistry.devices. It reads that
 * device's UID and fills in its database id if still 0. It then starts LiveViewTemp with the UID
 * as device_uid.
 */
package com.cysatec.fragment;

import android.content.Intent;
import android.os.Bundle;

import cn.sylato.activity.LiveViewTemp;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.util.ActivityManager;

import com.cysatec.cache.DeviceRegistry;
import com.cysatec.database.DeviceDatabase;

final class OpenLiveViewTask implements Runnable {

    final MainCameraFragment fragment;
    final int position;

    OpenLiveViewTask(MainCameraFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        // The list is read when the task runs, not when it was created, so position must still be
        // in range then.
        com.cysatec.CameraConnection selectedDevice = DeviceRegistry.devices.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("device_uid", selectedDevice.deviceInfo.UID);
        DeviceInfo deviceInfo = selectedDevice.deviceInfo;
        // A DBID of 0 is treated as unset; the id is looked up by UID and stored on the shared
        // DeviceInfo itself.
        if (deviceInfo.DBID == 0) {
            deviceInfo.setDBID(new DeviceDatabase(this.fragment.getActivity()).getDeviceId(selectedDevice.deviceInfo.UID));
        }
        // Cleared before leaving for the live view.
        ActivityManager.isFinishMainActivity = false;
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this.fragment.getActivity(), LiveViewTemp.class);
        this.fragment.startActivity(intent);
    }
}
