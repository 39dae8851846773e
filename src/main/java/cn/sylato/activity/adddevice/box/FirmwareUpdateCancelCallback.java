/*
 * Answers the install prompt: a positive answer clears pending and calls
 * advancedSettings.startFirmwareUpgrade, and on success sets isUpdataFw false so
 * BoxSettingsHandler ticks every 3 s and checks systemVersionTv; a negative answer or a failed
 * start dismisses mProgressBar.
 */
package cn.sylato.activity.adddevice.box;

import cn.sylato.util.ShowDialogCallback;

final class FirmwareUpdateCancelCallback implements ShowDialogCallback {
    final BoxSettings settings;

    FirmwareUpdateCancelCallback(BoxSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void callback(boolean value) {
        if (value) {
            settings.advancedSettings.pending = false;
            if (settings.advancedSettings.startFirmwareUpgrade()) {
                settings.isUpdataFw = false;
                return;
            }
        }
        settings.mProgressBar.dismiss();
    }
}
