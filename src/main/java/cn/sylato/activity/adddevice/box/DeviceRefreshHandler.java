/*
 * Calls settings.device.connect() for every message it receives, whatever its code, and returns
 * false so the owning Handler's own handling still runs.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;

final class DeviceRefreshHandler implements Handler.Callback {
    final BoxSettings settings;

    DeviceRefreshHandler(BoxSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        settings.device.connect();
        return false;
    }
}
