/*
 * Reconnects the advanced settings screen's device whenever a message arrives, whatever its what
 * or arguments, and returns false so the Handler also handles it.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;

final class ManagerMessageHandler implements Handler.Callback {
    final AdvancedSettingActivity activity;
    
    ManagerMessageHandler(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public boolean handleMessage(final Message message) {
        activity.deviceHolder.connect();
        return false;
    }
}
