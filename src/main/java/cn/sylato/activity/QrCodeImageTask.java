/*
 * Runnable that builds the QR image from the activity's iccid, read at run time rather than when
 * posted.
 */
package cn.sylato.activity;

final class QrCodeImageTask implements Runnable {
    final QrCodeRunnable parent;

    QrCodeImageTask(QrCodeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.createQRImage(this.parent.activity.iccid);
    }
}
