/*
 * Hides both the loading spinner and the reconnect button; it touches views, so it must run on the
 * UI thread.
 */
package cn.sylato.activity;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    LiveViewTemp liveView;

    HideLoadingRunnable(LiveViewTemp liveViewTemp) {
        liveView = liveViewTemp;
    }
	@Override
	public void run() {
		liveView.mProgressBar.setVisibility(View.GONE);
		liveView.reconnectBtn.setVisibility(View.GONE);
	}
};
