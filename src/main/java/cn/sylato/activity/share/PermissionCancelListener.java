/*
 * Cancel action for the permission dialog: it only closes the dialog and leaves stored permissions
 * untouched; the activity reference is kept but not read.
 */
package cn.sylato.activity.share;

import android.app.Dialog;
import android.view.View;

final class PermissionCancelListener implements View.OnClickListener {
    final ShareConfigActivity activity;
    final Dialog dialog;

    PermissionCancelListener(ShareConfigActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
