/*
 * Confirm button of the permission dialog: it reads the permissions now selected in the activity's
 * permission adapter, sends them as the update for the row at the stored position, then closes the
 * dialog.
 */
package cn.sylato.activity.share;

import android.app.Dialog;
import android.view.View;

import java.util.List;

final class PermissionConfirmListener implements View.OnClickListener{

	final ShareListActivity activity;
	final int position;
	final Dialog dialog;

	PermissionConfirmListener(ShareListActivity activity, int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		List<String> permissions = activity.permissionListAdapter.getPermission();
		activity.updatePermission(permissions, position);
		dialog.dismiss();
	}
}
