/*
 * Builds the QR image from the activity's ssidStr and key as they are when this runs, not when it
 * was created; ShowQrCodeTask posts it.
 */
package cn.sylato.activity.adddevice;

final class CreateQrImageRunnable implements Runnable {
    final ShowQrCodeTask task;

    CreateQrImageRunnable(ShowQrCodeTask showQrCodeTask) {
        this.task = showQrCodeTask;
    }

    @Override
    public final void run() {
        this.task.activity.createQRImage(
            this.task.activity.getSendData(
                this.task.activity.ssidStr, this.task.activity.key
            )
        );
    }
}
