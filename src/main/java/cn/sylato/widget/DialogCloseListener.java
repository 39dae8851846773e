/*
 * Dismisses the given Dialog on click and then calls the callback's cancel if one was supplied; a
 * null callback leaves only the dismissal.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	DialogCloseListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback) {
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
