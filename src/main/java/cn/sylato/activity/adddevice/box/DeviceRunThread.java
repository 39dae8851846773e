/*
 * Runs settings.device.connect() on its own thread rather than on the caller's thread.
 */
package cn.sylato.activity.adddevice.box;

final class DeviceRunThread extends Thread {
    final BoxSettings settings;

    DeviceRunThread(BoxSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void run() {
        settings.device.connect();
    }
}
