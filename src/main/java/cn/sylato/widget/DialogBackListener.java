/*
 * Dismisses the given Dialog on click and then, if a callback was supplied, calls its cancel; a
 * null callback just skips the notification.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DialogBackListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	DialogBackListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback) {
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
