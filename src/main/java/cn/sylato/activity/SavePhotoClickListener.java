/*
 * Forwards a tap to LiveViewTemp.savePhoto, exactly as SavePhotoButtonListener does.
 */
package cn.sylato.activity;

import android.view.View;

final class SavePhotoClickListener implements View.OnClickListener {
    final LiveViewTemp liveView;

    SavePhotoClickListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onClick(View v) {
        liveView.savePhoto();
    }
}
