/*
 * Timer task that posts an empty message 0 to dialogHandler, moving the work from the timer thread
 * to that Handler's thread.
 */
package com.cysatec.activity.settings;

import java.util.TimerTask;

final class WifiScanTask extends TimerTask {
    final WifiSettingActivity activity;
    
    WifiScanTask(final WifiSettingActivity activity0) {
        super();
        this.activity = activity0;
    }

    @Override
    public void run() {
        activity.dialogHandler.sendEmptyMessage(0);
    }
}
