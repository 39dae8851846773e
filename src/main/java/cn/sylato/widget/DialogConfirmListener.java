/*
 * Dismisses the given Dialog on click and then calls the callback's no-argument commit when a
 * callback exists; a null callback skips the commit.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	DialogConfirmListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback) {
		util = dialog;
		this.dialog = dialog1;
		callback = dialogcallback;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		if (callback != null)
			callback.commit();
	}

}
