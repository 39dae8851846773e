/*
 * Click handler that toggles PhotoViewActivity between portrait and landscape and swaps the
 * full-screen button icon to match.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.ucon.R;

final class OrientationToggleListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    OrientationToggleListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Configuration orientation 1 is ORIENTATION_PORTRAIT, and requested orientations 0 and 1
        // are SCREEN_ORIENTATION_LANDSCAPE and SCREEN_ORIENTATION_PORTRAIT.
        if(this.activity.getResources().getConfiguration().orientation == 1) {
            this.activity.setRequestedOrientation(0);
            // In landscape the icon becomes the collapse image, and in portrait it goes back to
            // the full-screen image.
            this.activity.fullScreenBtn.setImageResource(R.mipmap.quanpinshouqi);
        } else {
            this.activity.setRequestedOrientation(1);
            this.activity.fullScreenBtn.setImageResource(R.mipmap.quanpin);
        }

    }
}
