/*
 * Answers the download prompt: a positive answer shows mProgressBar, clears pending and calls
 * startDownloadFirmware(false), and on success sets isUpdataFw so BoxSettingsHandler ticks every
 * second and checks settingVersionTv; a refusal or a failed start dismisses the bar.
 */
package cn.sylato.activity.adddevice.box;

import cn.sylato.util.ShowDialogCallback;

final class FirmwareUpdateConfirmCallback implements ShowDialogCallback {
    final BoxSettings settings;

    FirmwareUpdateConfirmCallback(BoxSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void callback(boolean value) {
        if (value) {
            settings.mProgressBar.show();
            settings.advancedSettings.pending = false;
            if (settings.advancedSettings.startDownloadFirmware(false)) {
                settings.isUpdataFw = true;
                return;
            }
        }
        settings.mProgressBar.dismiss();
    }
}
