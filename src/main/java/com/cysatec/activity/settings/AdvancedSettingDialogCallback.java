/*
 * Handles the answer from a confirmation dialog in AdvancedSettingActivity. A positive answer
 * starts the firmware download unless the battery check blocks it; a negative one only dismisses
 * the progress bar. It reads and writes the activity's fields directly.
 */
package com.cysatec.activity.settings;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.ShowDialogCallback;
import cn.sylato.widget.DialogUtil;

final class AdvancedSettingDialogCallback implements ShowDialogCallback {
    final AdvancedSettingActivity activity;

    AdvancedSettingDialogCallback(AdvancedSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void callback(boolean report) {
        if (report) {
            // A battery level at or below 30 blocks the update unless hardware_pkg is 23. For
            // example, level 30 with package 5 shows the tip and returns.
            if (this.activity.batteryLevel <= 30 && this.activity.deviceInfo.hardware_pkg != 23) {
                DialogUtil.getInstance().showTextTipDialog(this.activity, this.activity.getString(R.string.live_lowpower_ota), this.activity.getString(R.string.ok), null);
                return;
            }
            SharedPreferencesMaganger.setFwRedFlag(this.activity, this.activity.deviceUid, -1);
            this.activity.progressBar.show();
            this.activity.deviceSettings.pending = false;
            this.activity.isUpdating = true;
            UbiaApplication.isSetupDevice = true;
            // If the download cannot start, the progress bar opened above is closed and a network
            // error is shown.
            if (!this.activity.deviceSettings.startDownloadFirmware(false)) {
                this.activity.progressBar.dismiss();
                this.activity.getHelper().showMessage(R.string.login_neterror);
            }
        } else {
            this.activity.progressBar.dismiss();
        }
    }
}
