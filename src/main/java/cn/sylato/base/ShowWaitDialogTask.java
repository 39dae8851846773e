/*
 * Runnable that shows BaseActivity's progressDialog if it exists. Unlike the fragment task, it
 * checks whether the activity is finishing rather than isShowing.
 */
package cn.sylato.base;

final class ShowWaitDialogTask implements Runnable {

    final BaseActivity activity;

    ShowWaitDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A finishing screen can no longer show a window.
        if (activity.progressDialog != null && !activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }
}
