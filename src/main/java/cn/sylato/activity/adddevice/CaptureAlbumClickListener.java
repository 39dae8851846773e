/*
 * Passes a click on the scanner's album text to pickImage, which opens the gallery; the pick comes
 * back through CaptureActivity.onActivityResult with request code 200.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

/**
 * "Album" in the scanner's title: scan a picture from the gallery instead of the camera.
 */
final class CaptureAlbumClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    CaptureAlbumClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.pickImage();
    }
}
