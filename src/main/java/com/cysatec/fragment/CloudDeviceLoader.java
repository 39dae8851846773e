/*
 * Chooses the device whose cloud recordings the fragment shows and starts the list load. With a
 * known deviceUid it looks the device up. It loads only when the device grants playback
 * permission, and otherwise sends message 4 on loadHandler. Without a uid it takes the first
 * registered device and sends message 7, or sets the cloud title when no device is registered. In
 * both of those cases it then refreshes.
 */
package com.cysatec.fragment;

import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.PermissionUtil;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;

final class CloudDeviceLoader implements Runnable {

    final CloudListFragment fragment;

    CloudDeviceLoader(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            Log.d("guo..oss", "cloudListFragment ..mDevUID." + fragment.deviceUid);
            if (fragment.deviceUid != null) {
                // A uid that matches no device skips the load, and the list is left as it was.
                fragment.deviceHolder = MainCameraFragment.findDeviceByUid(fragment.deviceUid);

                if (fragment.deviceHolder != null) {
                    if (null != fragment.deviceHolder
                            && PermissionUtil.isPermission(fragment.deviceHolder.deviceInfo, PermissionUtil.permission_playback)) {
                        fragment.deviceInfo = fragment.deviceHolder.deviceInfo;
                        fragment.refreshList();
                    } else {
                        // 没有权限
                        fragment.loadHandler.sendEmptyMessage(4);
                        return;
                    }
                }
            } else {
                if (DeviceRegistry.getDevices().size() > 0) {
                    // The first entry of DeviceRegistry becomes the default device, and its uid
                    // and info are copied into the fragment.
                    fragment.deviceHolder = (CameraConnection) DeviceRegistry.getDevices().get(0);

                    if (fragment.deviceHolder != null) {
                        fragment.deviceUid = fragment.deviceHolder.uid;
                        fragment.deviceInfo = fragment.deviceHolder.deviceInfo;
                    }

                    fragment.loadHandler.sendEmptyMessage(7);
                } else {
                    fragment.setTitleText(fragment.getString(R.string.cloud));
                }

                fragment.refreshList();
            }
        } catch (Exception e) {
            // Any exception still triggers refreshList, so a failed lookup falls back to a plain
            // reload.
            e.printStackTrace();
            fragment.refreshList();
        }
    }
}
