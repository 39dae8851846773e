/*
 * Handles result messages for the Wi-Fi settings screen and dismisses the wait dialog first on
 * every message: 1 shows success, 2 shows failure, and 0 shows the scanned list.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

final class WifiMessageHandler implements Handler.Callback {
    final WifiSettingActivity activity;
    
    WifiMessageHandler(final WifiSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public boolean handleMessage(final Message message) {
        activity.dismissWaitDialog();
        switch (message.what) {
            case 1: {
                activity.getHelper().showMessage(activity.getString(R.string.success));
                break;
            }
            case 2: {
                activity.getHelper().showMessage(activity.getString(R.string.fail));
                break;
            }
            case 0: {
                // A scan result cancels the pending what-2 message on scanHandler and hands the
                // shared wifiList to the adapter.
                activity.scanHandler.removeMessages(2);
                activity.adapter.setData(activity.wifiList);
                break;
            }
        }
        return false;
    }
}
