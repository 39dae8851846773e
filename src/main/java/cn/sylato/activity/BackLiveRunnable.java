/*
 * Runnable for the UI thread that calls backLive on the LiveViewTemp held by the given disconnect
 * listener.
 */
package cn.sylato.activity;

final class BackLiveRunnable implements Runnable {

    final DisconnectClickListener clickListener;

    BackLiveRunnable(DisconnectClickListener disconnectClickListener) {
        clickListener = disconnectClickListener;
    }

    @Override
    public final void run() {
        clickListener.liveView.backLive();
    }
}
