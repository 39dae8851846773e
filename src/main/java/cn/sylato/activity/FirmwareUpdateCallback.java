/*
 * Drives the firmware-update progress dialog of UpdateFwActivity from handler messages. Message
 * 4630 carries a packet whose progress value updates the dialog text and marks the activity as
 * updating; at 100 it schedules message 0 on both reconnectHandler and uiHandler five seconds
 * later. Message 0 advances progressCount and reposts itself on uiHandler until the count reaches
 * 100. 4632 only shows the dialog, while 1 and 2 report success or failure and clear isUpdating.
 */
package cn.sylato.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.ubia.IOTC.Packet;

final class FirmwareUpdateCallback implements Handler.Callback {

    final UpdateFwActivity activity;

    FirmwareUpdateCallback(UpdateFwActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // obj is cast for every message, but only case 4630 reads it; a null packet makes 4630 do
        // nothing.
        byte[] data = (byte[]) msg.obj;
        switch (msg.what) {
            case 4630: {
                if (data != null) {
                    // Once updateStarted is set, later progress packets are ignored.
                    if (activity.device.deviceStatus.updateStarted)
                        return false;
                    final String uptingtxt = activity.getText(R.string.page10_u_firmware_updating).toString();
                    if (activity.progressDialog == null) {
                        // progressDialog must be non-null after showDialog, because it is
                        // dereferenced right below.
                        activity.showDialog();
                    }
                    // The progress value is the int read by Packet.byteArrayToInt_Little from
                    // offset 4 of the packet.
                    final int position = Packet.byteArrayToInt_Little(data, 4);
                    Log.d("guo..", "fw update:" + position);
                    activity.progressDialog.setMessage(uptingtxt + position + "%");
                    activity.isUpdating = true;
                    // Under 100 only the text changes; at 100 with the dialog showing, both
                    // handlers fire once after 5 seconds and updateStarted blocks repeats.
                    if (position < 100)
                        return false;
                    if (activity.progressDialog.isShowing()) {
                        // If the dialog was already dismissed when 100 arrives, neither delayed
                        // message is sent and updateStarted stays false.
                        activity.reconnectHandler.sendEmptyMessageDelayed(0, 5000);
                        activity.uiHandler.sendEmptyMessageDelayed(0, 5000);
                        activity.device.deviceStatus.updateStarted = true;
                    }
                }

            }
            break;
            case 4632: {
                activity.showDialog();
            }
            break;
            case 0: {
                // Each pass posts 0 to uiHandler again after one second, raising progressCount by one until
                // 100; from 0 that takes about 100 seconds.
                if (activity.device.deviceStatus.progressCount == 100) {
                    // Resetting progressCount to 0 lets a later update count from the start again.
                    activity.device.deviceStatus.progressCount = 0;
                    activity.progressDialog.dismiss();
                } else {
                    final String uptingtxt = activity.getString(R.string.page10_u_firmware_update_toast);
                    activity.progressDialog.setMessage(activity.device.deviceStatus.progressCount + "%..." + uptingtxt);
                    activity.device.deviceStatus.progressCount++;
                    activity.uiHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
            break;
            case 1: {
                // Both outcomes clear isUpdating. Success shows a short message; failure shows a
                // dialog with an OK button and no click handler.
                activity.getHelper().showMessage(R.string.firmware_update_success);

                activity.isUpdating = false;
            }
            break;
            case 2: {
                DialogHelper.getInstance().showTextTipDialog((Context) activity, activity.getString(R.string.firmware_update_fail), activity.getString(R.string.ok), (View.OnClickListener) null);
                activity.isUpdating = false;
            }
            break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
