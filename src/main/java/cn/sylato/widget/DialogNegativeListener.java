/*
 * Dismisses the given Dialog on click, then calls the callback's cancel when one was supplied; a
 * null callback leaves only the dismissal.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DialogNegativeListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	DialogNegativeListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback) {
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
