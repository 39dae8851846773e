/*
 * Timer job of a WaitTimeoutTask: it reaches the task's activity and calls dismissWaitDialog,
 * which ends the wait from the timeout path.
 */
package cn.sylato.base;

final class WaitTimeoutRunnable implements Runnable {

    final WaitTimeoutTask task;

    WaitTimeoutRunnable(WaitTimeoutTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The wait ran out: closing the dialog cancels the pending requests through its dismiss
        // listener.
        task.activity.dismissWaitDialog();
    }
}
