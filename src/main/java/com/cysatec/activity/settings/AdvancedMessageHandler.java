/*
 * Reacts to version-check messages for the advanced settings screen; returning false from
 * handleMessage lets the Handler's own handleMessage also see each message.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;

final class AdvancedMessageHandler implements Handler.Callback {
    final AdvancedSettingActivity activity;
    
    AdvancedMessageHandler(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public boolean handleMessage(final Message message) {
        final int arg1 = message.arg1;
        // Other what values match no case and are ignored.
        switch (message.what) {
            case 0: {
                activity.showVersionCheckResult();
                break;
            }
            case 1: {
                // A nonzero arg1, or a device that is neither 4G nor of type 3, just shows the
                // result; otherwise the latest version is requested again, with
                // checkVersionHandler getting the reply.
                if (arg1 != 0 || (!activity.deviceInfo.is4GDevice && activity.deviceInfo.deviceType != 3)) {
                    activity.showVersionCheckResult();
                    break;
                }
                activity.deviceSettings.getLastVersion(activity, activity.deviceHolder, activity.getHelper().getConfig("TOKEN"), 0, activity.deviceInfo.deviceType, activity.deviceSettings.firmwareVersion, activity.deviceSettings.deviceHardware, true, activity.checkVersionHandler);
                break;
            }
        }
        return false;
    }
}
