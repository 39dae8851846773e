/*
 * Keeps two process-wide lists of camera connections, one for devices and one for pending devices,
 * and finds a connection by its UID in either list. Both lists are public and static with no
 * locking, so every caller shares them and may change them directly.
 */
package com.cysatec.cache;

import com.cysatec.CameraConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceRegistry {

    public static List<CameraConnection> devices = new ArrayList<>();
    public static List<CameraConnection> pendingDevices = new ArrayList<>();

    /**
     * Returns the first pending connection whose UID equals uid, or null when none matches.
     */
    public static CameraConnection findPendingDevice(String uid) {
        for (CameraConnection connection : pendingDevices) {
            if (connection.deviceInfo.UID.equals(uid)) {
                return connection;
            }
        }
        return null;
    }

    public static List<CameraConnection> getDevices() {
        return devices;
    }

    /**
     * Searches devices the same way. Any exception thrown while iterating is printed and gives a
     * null result.
     */
    public static CameraConnection findDevice(String uid) {
        try {
            Iterator<CameraConnection> iterator = devices.iterator();
            while (iterator.hasNext()) {
                CameraConnection cameraConnection = iterator.next();
                if (cameraConnection.deviceInfo.UID.equals(uid)) {
                    return cameraConnection;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
