/*
 * Runnable posted to the UI thread by MediaScanListener; it reaches the activity through the
 * listener's liveViewTemp field and shows a long record-saved toast.
 */
package cn.sylato.activity;

import android.widget.Toast;

import cn.sylato.ucon.R;

final class ShowRecordSavedToast implements Runnable {
    ShowRecordSavedToast(MediaScanListener source) {
        this.source = source;
    }

    @Override
    public final void run() {
        final LiveViewTemp liveViewTemp = source.liveViewTemp;
        Toast.makeText(liveViewTemp, liveViewTemp.getText(R.string.live_save_record), Toast.LENGTH_LONG).show();
    }

    final MediaScanListener source;
}
