/*
 * When the media scanner finishes a file, posts a record-saved toast to the UI thread, because the
 * scan callback arrives off the main thread.
 */
package cn.sylato.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    MediaScanListener(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        liveViewTemp.runOnUiThread(new ShowRecordSavedToast(this));
    }

    final LiveViewTemp liveViewTemp;
}
