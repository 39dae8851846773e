/*
 * Through its owning TimeoutTask, shows the live view's reconnect button and hides the spinner; it
 * touches views, so it must run on the UI thread.
 */
package cn.sylato.activity;

import android.view.View;

class ShowReconnectRunnable implements Runnable {
    final LiveViewTemp.TimeoutTask owner;

    ShowReconnectRunnable(LiveViewTemp.TimeoutTask task) {
        owner = task;
    }
	@Override
	public void run() {
		owner.liveView.reconnectBtn.setVisibility(View.VISIBLE);
		owner.liveView.mProgressBar.setVisibility(View.GONE);
	}
}
