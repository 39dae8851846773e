/*
 * Dismisses the given Dialog on click before calling the callback's cancel, so cancel runs after
 * the dialog is gone; a null callback skips notification.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DialogCancelButtonListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	DialogCancelButtonListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback) {
		util = dialog;
		this.dialog = dialog1;
		callback = dialogcallback;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		if (callback != null)
			callback.cancel();
	}

}
