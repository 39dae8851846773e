/*
 * Retries the device parameter query on each delivered message and counts the attempts in the
 * activity's shared waitCount.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;

final class RetryMessageHandler implements Handler.Callback {
    final AdvancedSettingActivity activity;
    
    RetryMessageHandler(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    // Queries again up to three times, then gives up
    @Override
    public boolean handleMessage(final Message message) {
        // The count goes up before the check, so the fourth message calls onQueryTimeout;
        // waitCount is never reset here.
        ++activity.waitCount;
        if (activity.waitCount <= 3) {
            activity.deviceSettings.getParamInfo();
        }
        else {
            AdvancedSettingActivity.onQueryTimeout(activity);
        }
        return false;
    }
}
