/*
 * Switches the fragment to the device picked from the popup list. It leaves edit mode, drops the
 * cached calendar dialog and sends message 0 on loadHandler. It then stores the entry's uid, its
 * looked-up connection and its nickname as the title. The day is reloaded only when that
 * connection has playback permission, otherwise message 4 is sent. The popup is dismissed in every
 * case.
 */
package com.cysatec.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.sylato.util.PermissionUtil;

import com.cysatec.CameraConnection;

import java.util.List;

final class DevicePickerItemListener implements AdapterView.OnItemClickListener {

    final CloudListFragment fragment;
    final List deviceList;

    DevicePickerItemListener(CloudListFragment fragment, List deviceList) {
        this.fragment = fragment;
        this.deviceList = deviceList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.videoAdapter.isEditing) {
            fragment.toggleEditMode();
        }
        fragment.dialogHelper.calendarDialog = null;
        fragment.loadHandler.sendEmptyMessage(0);
        fragment.deviceUid = ((CameraConnection) deviceList.get(position)).deviceInfo.UID;
        // Title and uid come from the list entry, but the connection is looked up again by uid;
        // when no match is found, neither a reload nor message 4 follows.
        fragment.deviceHolder = MainCameraFragment.findDeviceByUid(fragment.deviceUid);
        fragment.setTitleText(((CameraConnection) deviceList.get(position)).deviceInfo.nickName);

        if (fragment.deviceHolder != null) {
            if (PermissionUtil.isPermission(fragment.deviceHolder.deviceInfo,
                    PermissionUtil.permission_playback)) {
                fragment.loadDay(fragment.computeDayStart());
            } else {
                fragment.loadHandler.sendEmptyMessage(4);
            }
        }

        fragment.devicePopup.dismiss();
    }

}
