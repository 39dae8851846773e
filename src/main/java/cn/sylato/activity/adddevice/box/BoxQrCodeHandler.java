/*
 * Routes messages for the box QR-code add screen. Message 0 reloads the adapter from
 * activity.deviceList. Message 1 shows a binding-failure dialog built from an error code in arg1
 * and an SSID in obj. Message 2 unpacks a Wi-Fi credential buffer and passes it to
 * activity.createQRImage.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sylato.ucon.R;
import cn.sylato.util.ByteUtil;

import com.cysatec.dialog.DialogHelper;

final class BoxQrCodeHandler implements Handler.Callback {
    final BoxQrCodeAddActivity activity;

    BoxQrCodeHandler(BoxQrCodeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // refresh the device list
            case 0:
                activity.adapter.setData(activity.deviceList);
                break;
            // adding a camera failed
            case 1: {
                int code = msg.arg1;
                String ssid = (String) msg.obj;
                String message = "";
                // Codes -1, 30012 and the default case put the SSID and a line break before the
                // text, while 30011 shows only its text; the default also appends the raw code, so
                // code 5 with SSID home gives home, a line break, the retry text and then ":5".
                switch (code) {
                    case -1:
                        message = ssid + "\n" + activity.getString(R.string.remove_camera_failed);
                        break;
                    case 30011:
                        message = activity.getString(R.string.add_camera_other);
                        break;
                    case 30012:
                        message = ssid + "\n" + activity.getString(R.string.add_camera_setup_family_err);
                        break;
                    default:
                        message = ssid + "\n" + activity.getString(R.string.add_camera_bind_fail_retry) + ":" + code;
                        break;
                }
                // Any dialog still open on the shared DialogHelper is closed first so that the
                // failure tip is shown on its own.
                if (DialogHelper.getInstance().mainDialog != null && DialogHelper.getInstance().mainDialog.isShowing())
                    DialogHelper.getInstance().mainDialog.dismiss();
                DialogHelper.getInstance().showTextTipDialog(activity, message, activity.getString(R.string.ok), null);
                break;
            }
            // Wi-Fi data received: [0] ssid length, [1] psk length + 1, ssid at 4, psk at 68
            case 2: {
                byte data[] = (byte[]) msg.obj;
                if (data == null || data.length < 2)
                    break;
                byte netType = data[0];
                // data[1] is a signed byte, so stored values above 127 read as negative and fail
                // the check below; the stored value is one more than the password length.
                int pskLength = data[1];
                pskLength = pskLength - 1;
                // Example: data[0]=5 and data[1]=9 give a 5-byte SSID at offsets 4 to 8 and an
                // 8-byte password at offsets 68 to 75, so the buffer needs at least 76 bytes;
                // shorter buffers are dropped without any message.
                if (netType < 0 || pskLength < 0 || 4 + netType > data.length || 68 + pskLength > data.length)
                    break;

                byte[] ssidStr = new byte[netType];
                System.arraycopy(data, 4, ssidStr, 0, netType);

                byte[] passwordStr = new byte[pskLength];
                System.arraycopy(data, 68, passwordStr, 0, pskLength);

                String ssid = ByteUtil.getString(ssidStr);
                String password = ByteUtil.getString(passwordStr);
                Log.d("dev..", "ssid=" + ssid + ",ssidLen=" + netType + ",pskLen=" + pskLength);
                activity.createQRImage(ssid, netType, password, pskLength);
                break;
            }
        }
        return false;
    }
}
