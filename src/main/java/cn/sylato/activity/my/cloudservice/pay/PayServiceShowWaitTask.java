/*
 * A Runnable whose only action is to show the pay-service activity's wait dialog, on whatever
 * thread runs it.
 */
package cn.sylato.activity.my.cloudservice.pay;

final class PayServiceShowWaitTask implements Runnable {

    final PayServiceActivity activity;

    PayServiceShowWaitTask(PayServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        this.activity.showWaitDialog();
    }
}
