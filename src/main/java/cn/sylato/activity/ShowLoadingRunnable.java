package cn.sylato.activity;

import android.view.View;

/**
 * Shows the progress bar again when the camera answers IO control 0x37 with a zero status.
 */
final class ShowLoadingRunnable implements Runnable {
    final LiveViewTemp liveView;

    ShowLoadingRunnable(LiveViewTemp liveViewTemp) {
        liveView = liveViewTemp;
    }

    @Override
    public final void run() {
        liveView.mProgressBar.setVisibility(View.VISIBLE);
    }
}
