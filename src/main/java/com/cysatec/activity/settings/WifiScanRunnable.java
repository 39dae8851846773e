/*
 * Runnable that calls startScan on the Wi-Fi settings screen, on whatever thread runs it.
 */
package com.cysatec.activity.settings;

final class WifiScanRunnable implements Runnable {
    final WifiSettingActivity activity;
    
    WifiScanRunnable(final WifiSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void run() {
        activity.startScan();
    }
}
