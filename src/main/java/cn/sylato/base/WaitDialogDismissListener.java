/*
 * Dismiss listener attached once to an activity's wait dialog, so the dialog's closing ends any
 * pending work.
 */
package cn.sylato.base;

import android.content.DialogInterface;

import com.cloud.api.ApiRequestManager;

final class WaitDialogDismissListener implements DialogInterface.OnDismissListener {

    final BaseActivity activity;

    WaitDialogDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Closing the wait dialog cancels the pending requests and the timeout timer
        if (activity.timer != null) {
            // The true flag lets requests already running be interrupted.
            ApiRequestManager.getInstance().asyncHttpClient.cancelRequests(activity.context, true);
            activity.timer.cancel();
            activity.timer = null;
        }
    }
}
