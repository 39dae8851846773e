/*
 * Receives the outcome of an image scan on the capture screen's thread. Case 1 (decoded text) and
 * case 2 (failure) both dismiss the progress dialog if there is one. Only a non-empty decoded text
 * closes the screen with a result.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sylato.ucon.R;

final class ScanResultHandler extends Handler {
    ScanResultHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        default:
            break;

        case 1:
            if (activity.mProgress != null)
                activity.mProgress.dismiss();
            String str = message.obj.toString();
            // Empty decoded text counts as a failed scan: a short alarm toast is shown and the
            // screen stays open.
            if (str.equals("")) {
                Toast.makeText(activity, activity.getString(R.string.add_qrcode_scan_alarm_photo), Toast.LENGTH_SHORT).show();
            } else {
                // dealData runs before the result is set and the activity finishes. The caller
                // gets the raw text under the key "result".
                activity.dealData(str);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("result", str);
                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK.
                activity.setResult(-1, intent);
                activity.finish();
            }
            break;

        // Failure shows the same alarm text as an empty decode, but as a long toast.
        case 2:
            if (activity.mProgress != null)
                activity.mProgress.dismiss();
            Toast.makeText(activity, activity.getString(R.string.add_qrcode_scan_alarm_photo), Toast.LENGTH_LONG).show();
            break;
        }
        super.handleMessage(message);
    }

    final CaptureActivity activity;
}
