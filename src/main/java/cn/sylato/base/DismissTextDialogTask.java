/*
 * Closes the activity's text progress dialog when it is showing and drops the reference.
 */
package cn.sylato.base;

final class DismissTextDialogTask implements Runnable {

    final BaseActivity activity;

    DismissTextDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.textProgressDialog != null && activity.textProgressDialog.isShowing()) {
            activity.textProgressDialog.dismiss();
            // Setting it to null makes the next showTextDialog build a fresh dialog; if the dialog
            // was not showing, the reference is kept.
            activity.textProgressDialog = null;
        }
    }
}
