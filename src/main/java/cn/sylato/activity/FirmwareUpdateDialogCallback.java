/*
 * Handles the user's answer to the firmware update prompt: a decline does nothing, and an accept
 * either opens settings via gotoSettings(true) or shows a low-power tip.
 */
package cn.sylato.activity;

import cn.sylato.ucon.R;
import cn.sylato.util.ShowDialogCallback;
import cn.sylato.widget.DialogUtil;

class FirmwareUpdateDialogCallback implements ShowDialogCallback {

    FirmwareUpdateHandler firmwareHandler;

    FirmwareUpdateDialogCallback(FirmwareUpdateHandler firmware) {
        firmwareHandler = firmware;
    }

	@Override
	public void callback(boolean check) {
		if (check) {
			//电量小于30不建议用户自己升级OTA，
			if (firmwareHandler.firmwareCheck.liveView.battery <= 30) {
				// Reached at battery 30 and below; 31 goes straight to settings.
				DialogUtil.getInstance().showTextTipDialog(
						firmwareHandler.firmwareCheck.liveView, firmwareHandler.firmwareCheck.liveView.getString(R.string.live_lowpower_ota),
						firmwareHandler.firmwareCheck.liveView.getString(R.string.ok), null);
			} else {
				firmwareHandler.firmwareCheck.liveView.gotoSettings(true);
			}
		}
	}
}
