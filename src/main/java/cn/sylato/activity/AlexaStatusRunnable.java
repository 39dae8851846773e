/*
 * Wraps one call to the live view's getAlexaStatus so it can be run as a Runnable.
 */
package cn.sylato.activity;

class AlexaStatusRunnable implements Runnable {

	final LiveViewTemp liveView;

	AlexaStatusRunnable(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public void run() {
		liveView.getAlexaStatus();
	}
}
