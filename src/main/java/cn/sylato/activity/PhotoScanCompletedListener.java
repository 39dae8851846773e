/*
 * Connects the media scanner's completion callback back to SimCardInfoActivity. It posts message
 * 198 to that activity's handler, so the notice is shown through the handler and not on the
 * scanner's callback thread.
 */
package cn.sylato.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Once the saved ICCID QR image is in the gallery, asks the screen's handler (on the UI thread) to
 * show the saved notice, message 198.
 */
final class PhotoScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    final SimCardInfoActivity activity;

    PhotoScanCompletedListener(SimCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // path and uri are ignored; every finished scan sends the same empty message.
        this.activity.handler.sendEmptyMessage(198);
    }
}
