/*
 * Handles taps on the device list. Repeated taps are filtered by time. A position inside
 * DeviceRegistry.devices selects that device and starts its task through the fragment. A position
 * at or past the list's size opens an add screen instead: AddCameraMainActivity when the fragment
 * has a family, otherwise LocalAddActivity.
 */
package com.cysatec.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sylato.activity.adddevice.AddCameraMainActivity;
import cn.sylato.activity.local.LocalAddActivity;
import cn.sylato.util.ActivityManager;

import com.cysatec.cache.DeviceRegistry;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    final MainCameraFragment fragment;

    DeviceItemClickListener(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // lastNoticeTime takes every tap's time and lastRequestTime only an accepted tap's; taps
        // at 10000 and 11200 ms differ by 1200, so the second is dropped and lastRequestTime stays
        // 10000.
        this.fragment.lastNoticeTime = System.currentTimeMillis();
        // ignore clicks within 1.5 s of the last handled one
        if (this.fragment.lastNoticeTime - this.fragment.lastRequestTime > 1500L) {
            this.fragment.lastRequestTime = this.fragment.lastNoticeTime;
            // Positions from size() upward match no device; with three devices, position 3 opens
            // the add flow.
            if (position >= DeviceRegistry.devices.size()) {
                // The flag is cleared before either add screen is started.
                ActivityManager.isFinishMainActivity = false;
                Intent intent;
                if (this.fragment.hasFamily()) {
                    intent = new Intent(this.fragment.getActivity(), AddCameraMainActivity.class);
                    this.fragment.startActivity(intent);
                } else {
                    ActivityManager.isFinishMainActivity = false;
                    intent = new Intent(this.fragment.getActivity(), LocalAddActivity.class);
                    this.fragment.startActivity(intent);
                }
                return;
            }
            // The chosen device is stored on the fragment before startDeviceTask runs.
            this.fragment.selectedDevice = DeviceRegistry.devices.get(position);
            if (position < DeviceRegistry.devices.size()) {
                this.fragment.startDeviceTask(position);
            }
        }
    }
}
