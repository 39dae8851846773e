/*
 * Flips push alerts on or off for a single listed device, gated by PermissionUtil's
 * permission_recvmsg check. An off device (notice 0) is switched on, and any other value is
 * switched off. Each switch calls updateNotice on the fragment, stores the state, changes
 * alarmBtn's image and then updates device.notice. Clicks on a device lacking the right are
 * ignored.
 */
package com.cysatec.fragment;

import android.view.View;

import cn.sylato.bean.DeviceInfo;
import cn.sylato.ucon.R;
import cn.sylato.util.PermissionUtil;
import cn.sylato.util.SharedPreferencesMaganger;

final class PushToggleClickListener implements View.OnClickListener {

    final MainCameraFragment.CameraListAdapter adapter;
    final DeviceInfo device;
    final com.cysatec.CameraConnection item;
    /**
     * Holder of the tapped row; alarmBtn on it is the view whose background changes.
     */
    final MainCameraFragment.ViewHolder holder;

    PushToggleClickListener(MainCameraFragment.CameraListAdapter adapter, DeviceInfo device, com.cysatec.CameraConnection item, MainCameraFragment.ViewHolder holder) {
        this.adapter = adapter;
        this.device = device;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Without the receive-message right, neither branch nor the redraw runs.
        if (PermissionUtil.isPermission(this.device, PermissionUtil.permission_recvmsg)) {

            if (this.device.notice == 0) {
                // updateNotice, the saved preference, the icon and device.notice change together.
                // item.uid goes to updateNotice and device.UID keys the preference.
                this.adapter.fragment.updateNotice(1, this.item.uid);
                SharedPreferencesMaganger.setPushState(this.adapter.fragment.getActivity(), this.device.UID, 1);
                this.holder.alarmBtn.setBackgroundResource(R.mipmap.list_msg_open);
                this.device.notice = 1;
            } else {
                // The off branch sets the icon before saving the preference, the reverse of the on
                // branch; both end with device.notice set.
                this.adapter.fragment.updateNotice(0, this.item.uid);
                this.holder.alarmBtn.setBackgroundResource(R.mipmap.list_msg_close);
                SharedPreferencesMaganger.setPushState(this.adapter.fragment.getActivity(), this.device.UID, 0);
                this.device.notice = 0;
            }
            // Redraw requested once per permitted click, after the state change.
            this.adapter.notifyDataSetChanged();
        }
    }
}
