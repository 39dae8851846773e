/*
 * When run, refreshes the live view's Wi-Fi, online count and power indicators in that order,
 * reaching the live view through its LiveViewTimerTask.
 */
package cn.sylato.activity;

final class DeviceStatusUpdater implements Runnable {

    final LiveViewTimerTask host;

    DeviceStatusUpdater(LiveViewTimerTask host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.liveView.updateWifi();
        host.liveView.updateOnlineNum();
        host.liveView.updatePower();
    }
}
