/*
 * Passes the ring progress bar's completion to FaceAddActivity's uiHandler as message 0, which
 * hides the bar and resets it to zero.
 */
package cn.sylato.activity.my.face;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

final class ProgressFinishListener implements RingProgressBar.OnProgressListener {
    final FaceAddActivity activity;

    ProgressFinishListener(FaceAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void progressToComplete() {
        activity.uiHandler.sendEmptyMessage(0);
    }
}
