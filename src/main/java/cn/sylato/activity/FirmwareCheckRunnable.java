/*
 * Shows the guide, then asks the server for the latest firmware only for qualifying 4G devices;
 * the reply goes to a FirmwareUpdateHandler built around this runnable, which reaches liveView and
 * advancedSettings through it.
 */
package cn.sylato.activity;

import android.os.Handler;

import com.cysatec.device.DeviceCommand;

class FirmwareCheckRunnable implements Runnable {

	LiveViewTemp liveView;

	FirmwareCheckRunnable(LiveViewTemp liveViewTemp) {
		liveView = liveViewTemp;
	}

	@Override
	public void run() {
		liveView.showGuide();

		try {
			liveView.advancedSettings = liveView.device.deviceStatus;
			String version = liveView.advancedSettings.ipToString(liveView, liveView.device.deviceInfo.fwVer4G, true, liveView.mDevUID);
			// Example: for 15.2.3, if isVersionNewer accepts it over 1.50, the first part 15 lies
			// in 11..19 and isSupport becomes true; 20.0 would not qualify. Any parse failure
			// lands in the catch and skips the lookup.
			String[] versionArr = version.split("\\.");
			boolean isSupport = false;
			if (liveView.device.deviceInfo.is4GDevice) {
				//4G设备限制提示升级的版本
				if (DeviceCommand.isVersionNewer(version, "1.50")) {
					//小于11 或大于19 不支持
					if (Integer.valueOf(versionArr[0]) >= 11 && Integer.valueOf(versionArr[0]) <= 19) {
						isSupport = true;
					}
				}
			}
			if (isSupport) {
				liveView.advancedSettings.getLastVersion(liveView, liveView.device, liveView.getHelper().getConfig("TOKEN"), liveView.device.deviceInfo.modelNum, liveView.device.deviceInfo.deviceType, null, null, true, new Handler(new FirmwareUpdateHandler(this)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

};
