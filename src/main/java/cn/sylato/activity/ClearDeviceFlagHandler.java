/*
 * Handler callback that, on any message, sets the live view device's stopped flag to false when a
 * device exists; returning false lets the Handler's own handleMessage run as well.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

final class ClearDeviceFlagHandler implements Handler.Callback {
    ClearDeviceFlagHandler(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final boolean handleMessage(@NonNull Message message) {
        if (liveViewTemp.device != null) {
            liveViewTemp.device.stopped = false;
        }
        return false;
    }

    final LiveViewTemp liveViewTemp;
}
