/*
 * Decodes a QR code from the image at the activity's photo_path and reports the result to the
 * activity's handler. A success carries the decoded text, and a failure carries a fixed message.
 */
package cn.sylato.activity.adddevice;

import android.os.Message;

import com.google.zxing.Result;

final class ScanImageRunnable implements Runnable {
    ScanImageRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Result result = activity.scanningImage(activity.photo_path);
        if (result != null) {
            Message message = activity.mHandler.obtainMessage();
            // The "what" values 1 and 2 match the success and failure cases in ScanResultHandler.
            // obtainMessage takes the message from the shared pool.
            message.what = 1;
            message.obj = result.getText();
            activity.mHandler.sendMessage(message);
        } else {
            Message message1 = activity.mHandler.obtainMessage();
            message1.what = 2;
            message1.obj = "Scan failed!";
            activity.mHandler.sendMessage(message1);
        }
    }

    final CaptureActivity activity;
}
