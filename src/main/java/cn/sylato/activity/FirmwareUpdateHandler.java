/*
 * Shows an update prompt built from the device serial and model held in advancedSettings, and
 * passes the user's choice to FirmwareUpdateDialogCallback. Any message triggers the prompt,
 * whatever its what value, and returning false lets the Handler's own handleMessage run as well.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.sylato.ucon.R;

class FirmwareUpdateHandler implements Handler.Callback {
    FirmwareCheckRunnable firmwareCheck;

    FirmwareUpdateHandler(FirmwareCheckRunnable firmware) {
        firmwareCheck = firmware;
    }

	@Override
	public boolean handleMessage(@NonNull Message msg) {
		String newversion = firmwareCheck.liveView.getString(R.string.page10_u_firmware_update_newversion) + firmwareCheck.liveView.advancedSettings.deviceSerial + " \n" + firmwareCheck.liveView.advancedSettings.deviceModel;
		firmwareCheck.liveView.getHelper().showDialog(firmwareCheck.liveView.getString(R.string.page10_u_firmware_update_prompt), newversion, new FirmwareUpdateDialogCallback(this));
		return false;
	}
}
