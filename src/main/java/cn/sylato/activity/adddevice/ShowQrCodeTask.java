/*
 * Queues QR image creation on the activity's handler, then starts Wi-Fi Direct setup; the posted
 * image is built later, never within this call.
 */
package cn.sylato.activity.adddevice;

final class ShowQrCodeTask implements Runnable {
    final QrCodeShareInfoActivity activity;

    ShowQrCodeTask(QrCodeShareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.post(new CreateQrImageRunnable(this));
        this.activity.initWiFiDirectConfig();
    }
}
