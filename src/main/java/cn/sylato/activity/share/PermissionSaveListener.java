/*
 * Save action for the permission dialog: it passes the adapter's checked permissions to
 * savePermission for the current role, then closes the dialog.
 */
package cn.sylato.activity.share;

import android.app.Dialog;
import android.view.View;

final class PermissionSaveListener implements View.OnClickListener {
    final ShareConfigActivity activity;
    final Dialog dialog;

    PermissionSaveListener(ShareConfigActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.savePermission(activity.permissionListAdapter.getPermission());
        dialog.dismiss();
    }
}
