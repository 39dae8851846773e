package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

final class FirmwareDeviceHandler implements Handler.Callback {

    final UpdateFwActivity activity;

    FirmwareDeviceHandler(UpdateFwActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Any message, whatever its what, just reconnects the device.
        activity.device.connect();
        return false;
    }
}
