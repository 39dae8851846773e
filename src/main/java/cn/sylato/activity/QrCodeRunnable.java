/*
 * Runnable that hands QR image creation to the activity's handler by posting a QrCodeImageTask, so
 * creation runs on that handler's thread.
 */
package cn.sylato.activity;

final class QrCodeRunnable implements Runnable {
    final SimCardInfoActivity activity;

    QrCodeRunnable(SimCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.post(new QrCodeImageTask(this));
    }
}
