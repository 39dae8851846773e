/*
 * Runnable for BaseActivity that dismisses progressDialog only when it exists and is on screen, so
 * posting it repeatedly or before any show has no effect.
 */
package cn.sylato.base;

final class DismissWaitDialogTask implements Runnable {

    final BaseActivity activity;

    DismissWaitDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The dialog is kept for reuse; its dismiss listener cancels the requests and the timer.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
