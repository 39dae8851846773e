/*
 * Click handler that closes the dialog it was built with; it also holds the activity, but the
 * click only dismisses the dialog.
 */
package cn.sylato.activity.share;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

	final ShareListActivity activity;
	final Dialog dialog;

	DismissDialogListener(ShareListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
