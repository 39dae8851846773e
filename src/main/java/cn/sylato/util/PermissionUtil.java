/*
 * Decides whether the account may use one feature of a device, and in checkPermission also tells
 * the user when it may not. The id constants match the defaults of the comma-joined lists that
 * SharedPreferencesMaganger keeps for each share role.
 */
package cn.sylato.util;

import android.content.Context;

import cn.sylato.bean.DeviceInfo;
import cn.sylato.ucon.R;

/**
 * What a shared device lets this account do. The owner may do everything; a shared device
 * carries the granted permission ids, comma-joined ("1,3,5"), as the share screens store them.
 */
public class PermissionUtil {

    public static final String permission_ptz = "1";
    public static final String permission_talk = "2";
    public static final String permission_playback = "3";
    public static final String permission_alarm = "4";
    public static final String permission_recvmsg = "5";
    public static final String permission_lock = "6";

    public static boolean isPermission(DeviceInfo deviceInfo, String permission) {
        if (deviceInfo == null) {
            return false;
        }
        // The owner skips the permission list entirely.
        if (deviceInfo.owner == 1) {
            return true;
        }
        if (deviceInfo.permissions == null) {
            return false;
        }
        // Each entry is trimmed and compared whole, so "1, 3" grants "3" but "10" never grants
        // "1". An empty list matches nothing.
        for (String granted : deviceInfo.permissions.split(",")) {
            if (granted.trim().equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * As isPermission, and tells the user when the permission is missing.
     */
    public static boolean checkPermission(Context context, DeviceInfo deviceInfo, String permission) {
        if (isPermission(deviceInfo, permission)) {
            return true;
        }
        // The message is a toast, which is shown on the main thread even when this runs on another
        // thread.
        new ActivityHelper(context).showMessage(R.string.share_no_permission);
        return false;
    }
}
