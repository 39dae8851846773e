/*
 * Listens for the end of a media scan. The scanned path and URI are ignored, and only the empty
 * message 198 reaches the activity's handler field.
 */
package cn.sylato.activity.adddevice;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Once the saved pairing QR image is in the gallery, asks the screen's handler (on the UI thread)
 * to show the saved notice, message 198.
 */
final class PhotoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final QrCodeShareInfoActivity activity;

    PhotoScanListener(QrCodeShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // Sent empty, so the message carries no data.
        this.activity.handler.sendEmptyMessage(198);
    }
}
