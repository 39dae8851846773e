/*
 * Click listener that applies the permission currently held by the activity's permission list
 * adapter to the entry at the stored position, then closes the dialog. The update call runs before
 * the dismissal.
 */
package cn.sylato.activity.my.friend;

import android.app.Dialog;
import android.view.View;

final class PermissionUpdateListener implements View.OnClickListener {
    final MyFriendActivity activity;
	final int position;
    final Dialog dialog;

	PermissionUpdateListener(MyFriendActivity activity, int position, Dialog dialog) {
        this.activity = activity;
		this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
		activity.updatePermission(activity.permissionListAdapter.getPermission(), this.position);
		this.dialog.dismiss();
    }
}
