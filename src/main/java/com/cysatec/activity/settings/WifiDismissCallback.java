/*
 * Handler callback that reconnects the Wi-Fi settings screen's device on any message and returns
 * false so the Handler also handles it.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;

final class WifiDismissCallback implements Handler.Callback {
    final WifiSettingActivity activity;
    
    WifiDismissCallback(final WifiSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public boolean handleMessage(final Message message) {
        activity.deviceHolder.connect();
        return false;
    }
}
