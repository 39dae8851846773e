/*
 * Shows the long scan-from-file tip as a toast on the capture screen; as a Runnable it can be
 * posted to the UI thread.
 */
package cn.sylato.activity.adddevice;

import android.widget.Toast;

import cn.sylato.ucon.R;

final class ScanFileTipRunnable implements Runnable {
    ScanFileTipRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Toast.makeText(activity, activity.getString(R.string.add_qrcode_scan_file_tip), Toast.LENGTH_LONG).show();
    }

    final CaptureActivity activity;
}
