/*
 * Opens OfflineSettingActivity for the device of one list row. The device's UUID is passed as
 * "dev_uid", and the screen is started for a result with request code 1.
 */
package com.cysatec.fragment;

import android.content.Intent;
import android.view.View;

import cn.sylato.bean.DeviceInfo;
import cn.sylato.util.ActivityManager;

import com.cysatec.activity.settings.OfflineSettingActivity;

final class OfflineSettingClickListener implements View.OnClickListener {

    final MainCameraFragment.CameraListAdapter holder;
    final DeviceInfo device;

    OfflineSettingClickListener(MainCameraFragment.CameraListAdapter holder, DeviceInfo device) {
        this.holder = holder;
        this.device = device;
    }

    @Override
    public final void onClick(View view) {
        ActivityManager.isFinishMainActivity = false;
        Intent intent = new Intent();
        intent.putExtra("dev_uid", this.device.UUID);
        // The activity and fragment are reached through the adapter's fragment field.
        intent.setClass(this.holder.fragment.getActivity(), OfflineSettingActivity.class);
        // Request code 1 is what the fragment's onActivityResult will receive for this screen.
        this.holder.fragment.startActivityForResult(intent, 1);
    }
}
