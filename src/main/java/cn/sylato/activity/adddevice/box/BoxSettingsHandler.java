/*
 * Drives the box settings screen from numbered messages. Message 0 fills the info fields. Message
 * 4632 carries download results and progress from the device. Message 1 is a tick that raises an
 * install percentage in progressDialog and reposts itself to settings.uiHandler. Message 2 ends
 * the update and judges it by comparing the version text shown before with the text built from the
 * newly reported version. The cases share advancedSettings.fwStatus as the tick percentage and
 * advancedSettings.pending to stop further progress handling. They also share isUpdating, and
 * isUpdataFw, which picks the tick interval and the version label that is compared.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.device.DeviceCommand;
import com.ubia.IOTC.Packet;

final class BoxSettingsHandler implements Handler.Callback {
    final BoxSettings settings;

    BoxSettingsHandler(BoxSettings settings) {
        this.settings = settings;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        String toast;
        switch (msg.what) {
            // refresh the device info
            case 0:
                settings.settingIdTv.setText(settings.uid);
                settings.settingModelTv.setText(settings.device.deviceInfo.model);
                settings.settingNameTv.setText(settings.device.deviceInfo.nickName);
                // The text built here through advancedSettings.ipToString is what case 2 later
                // compares against to decide whether an update took effect.
                String oldVerison = settings.advancedSettings.ipToString(settings, settings.device.deviceInfo.fullFwVer, false, settings.uid);
                settings.settingVersionTv.setText(oldVerison);
                Log.d("dev..", "fullFwVer=" + settings.device.deviceInfo.fullFwVer + ":" + DeviceCommand.parseVersion("70.0.0.0") + ":" + settings.device.deviceInfo.fwVer4G);
                // Whichever value ends up in systemVersionTv is the baseline case 2 compares
                // against when isUpdataFw is false.
                if (settings.device.deviceInfo.fullFwVer != DeviceCommand.parseVersion("70.0.0.0"))
                    settings.systemVersionTv.setText(settings.advancedSettings.ipToString(settings, settings.device.deviceInfo.fwVer4G, false, settings.uid));
                else
                    settings.systemVersionTv.setText(settings.advancedSettings.ipToString(settings, settings.device.deviceInfo.mcuVer, false, settings.uid));
                settings.settingProductsTv.setText(settings.device.deviceInfo.vendor);
                break;
            // firmware update progress tick
            case 1:
                // Reaching 100 ends the animation: fwStatus is reset for the next update, and
                // removeMessages(1) drops any tick still queued.
                if (settings.advancedSettings.fwStatus == 100) {
                    settings.advancedSettings.fwStatus = 0;
                    settings.progressDialog.dismiss();
                    settings.uiHandler.removeMessages(1);
                } else {
                    toast = settings.getString(R.string.page10_u_firmware_update_toast);
                    settings.progressDialog.setMessage((settings.advancedSettings.fwStatus) + "%..." + toast);
                    // Each tick adds one percent and reposts after 1 s when isUpdataFw is set, or
                    // after 3 s otherwise, so a run from 0 to 100 takes about 100 s or about 300
                    // s.
                    settings.advancedSettings.fwStatus++;
                    if (settings.isUpdataFw)
                        settings.uiHandler.sendEmptyMessageDelayed(1, 1000);
                    else
                        settings.uiHandler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            // firmware update finished
            case 2:
                settings.progressDialog.dismiss();
                // Clearing isUpdating and fwStatus here returns the screen to idle whether the
                // update succeeded or not.
                settings.isUpdating = false;
                settings.advancedSettings.fwStatus = 0;
                String newVer = settings.advancedSettings.ipToString(settings, settings.device.deviceInfo.fullFwVer, false, settings.uid);
                String newVer2 = settings.advancedSettings.ipToString(settings, settings.device.deviceInfo.fwVer4G, false, settings.uid);
                if (settings.isUpdataFw) {
                    Log.d("dev..", "isUpdataFw:" + settings.isUpdataFw + ".newVer=" + newVer + ",oldVer=" + settings.settingVersionTv.getText().toString());
                    // If the text built from the new fullFwVer equals what settingVersionTv
                    // already shows, the update is reported as failed; otherwise the label takes
                    // the new text.
                    if (newVer.equals(settings.settingVersionTv.getText().toString()))
                        settings.getHelper().showMessage(R.string.firmware_update_fail);
                    else {
                        settings.settingVersionTv.setText(newVer);
                        settings.getHelper().showMessage(R.string.firmware_update_success);
                    }
                } else {
                    Log.d("dev..", "isUpdataFw:" + settings.isUpdataFw + ".newVer=" + newVer2 + ",oldVer=" + settings.systemVersionTv.getText().toString());
                    if (newVer2.equals(settings.systemVersionTv.getText().toString()))
                        settings.getHelper().showMessage(R.string.firmware_update_fail);
                    else {
                        settings.systemVersionTv.setText(newVer2);
                        settings.getHelper().showMessage(R.string.firmware_update_success);
                    }
                }
                break;
            // firmware download result / progress from the device
            case 4632:
                byte[] data = (byte[]) msg.obj;
                // The payload starts with a little-endian int result; 2 leads to the download_fail
                // message, and any other value carries a progress percentage as a second
                // little-endian int at offset 4, so such payloads need at least 8 bytes.
                int res = Packet.byteArrayToInt_Little(data, 0);
                Log.d("dev..", "fw result:" + res);
                if (res == 2) {
                    if (settings.progressDialog != null && settings.progressDialog.isShowing()) {
                        settings.advancedSettings.fwStatus = 0;
                        settings.progressDialog.dismiss();
                        settings.mProgressBar.dismiss();
                        settings.uiHandler.removeMessages(1);
                        // Setting pending makes later progress payloads skip the percentage update
                        // until one of the update callbacks clears it again.
                        settings.advancedSettings.pending = true;
                    }
                    settings.getHelper().showMessage(R.string.download_fail);
                } else {
                    // The progress dialog is used right after this block, so showDialog must leave
                    // progressDialog non-null.
                    if (settings.progressDialog == null) {
                        settings.mProgressBar.dismiss();
                        settings.showDialog();
                    }
                    toast = settings.getText(R.string.page10_u_firmware_updating).toString();
                    if (!settings.advancedSettings.pending) {
                        int sts = Packet.byteArrayToInt_Little(data, 4);
                        Log.d("dev..", "fw progress:" + sts);
                        settings.progressDialog.setMessage(toast + sts + "%");
                        settings.isUpdating = true;
                        // At 100 percent, and only while the dialog is showing, a reconnect is
                        // scheduled 40 s out and the case 1 tick starts after 1 s; pending then
                        // stops repeated 100 percent reports from scheduling these again.
                        if (sts >= 100) {
                            if (settings.progressDialog.isShowing()) {
                                settings.reconnectHandler.sendEmptyMessageDelayed(0, 40000);
                                settings.uiHandler.sendEmptyMessageDelayed(1, 1000);
                                settings.advancedSettings.pending = true;
                            }
                        }
                    }
                }
                break;
        }
        return false;
    }
}
