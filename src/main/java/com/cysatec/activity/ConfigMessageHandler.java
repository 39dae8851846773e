/*
 * Runs the configuration countdown and the server-registration step queued on timeoutHandler.
 */
package com.cysatec.activity;

import android.os.Handler;
import android.os.Message;

////状态消息处理
final class ConfigMessageHandler implements Handler.Callback {
    final AddCarmeraSearchActivity activity;

    ConfigMessageHandler(AddCarmeraSearchActivity activity1) {
        activity = activity1;
    }

    public final boolean handleMessage(Message message) {
        Message msg = message;
        switch (msg.what) {
            case 0:
                // Each tick takes 5 from 180; after 36 ticks (one immediate, then one every 5 s,
                // about 175 s) it stops waiting and connects directly, and until then it polls the
                // server.
                activity.countdown -= 5;
                if (activity.countdown == 0) {
                    activity.timeoutHandler.removeMessages(0);
                    activity.connectAndAddCamera();
                } else {
                    activity.queryAddStatus();
                    activity.timeoutHandler.sendEmptyMessageDelayed(0, 5000);
                }
                break;
            case 1:
                // Message 1 arrives 2 s after setupDevice; the password is set before registration
                // so the device info and the server get the same value.
                activity.camera.deviceInfo.viewPassword = activity.cameraPassword;
                activity.addDeviceToServer();
                break;
        }
        return false;
    }

}
