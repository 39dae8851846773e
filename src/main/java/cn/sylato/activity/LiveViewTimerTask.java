/*
 * Timer task for LiveViewTemp that moves each tick from the timer thread onto the UI thread by
 * posting a DeviceStatusUpdater.
 */
package cn.sylato.activity;

import java.util.TimerTask;

final class LiveViewTimerTask extends TimerTask {
    final LiveViewTemp liveView;

    LiveViewTimerTask(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void run() {
        this.liveView.runOnUiThread(new DeviceStatusUpdater(this));
    }
}
