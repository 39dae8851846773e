/*
 * Wraps one call to the live view's updateAlexaStatus so it can be run as a Runnable.
 */
package cn.sylato.activity;

class UpdateAlexaStatusRunnable implements Runnable {

	final LiveViewTemp liveView;

	UpdateAlexaStatusRunnable(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public void run() {
		liveView.updateAlexaStatus();
	}
}
