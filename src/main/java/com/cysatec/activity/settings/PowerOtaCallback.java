/*
 * Starts or stops a firmware upgrade from a dialog answer on the advanced settings screen: a false
 * answer closes the progress bar, and a true one starts the download if the battery check allows
 * it.
 */
package com.cysatec.activity.settings;

import cn.sylato.ucon.R;
import cn.sylato.util.ShowDialogCallback;
import cn.sylato.widget.DialogUtil;

final class PowerOtaCallback implements ShowDialogCallback {
    final AdvancedSettingActivity activity;
    
    PowerOtaCallback(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void callback(final boolean isUpdating) {
        if (isUpdating) {
            // Refuse the upgrade on low battery unless the hardware package is 23
            if (activity.batteryLevel <= 50 && activity.deviceInfo.hardware_pkg != 23) {
                DialogUtil.getInstance().showTextTipDialog(activity, activity.getString(R.string.live_lowpower_ota), activity.getString(R.string.ok), null);
            }
            else {
                activity.deviceSettings.updateStarted = false;
                activity.isUpdating = true;
                activity.progressBar.show();
                // A false return from startDownloadFirmware closes the progress bar and shows a
                // network error; updateStarted and isUpdating keep the values set above.
                if (!activity.deviceSettings.startDownloadFirmware(true)) {
                    activity.progressBar.dismiss();
                    activity.getHelper().showMessage(R.string.login_neterror);
                }
            }
        }
        else {
            activity.progressBar.dismiss();
        }
    }
}
