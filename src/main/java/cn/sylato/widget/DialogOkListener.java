/*
 * Dismisses the given Dialog on click and then calls the callback's no-argument commit if a
 * callback exists; otherwise only dismissal happens.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DialogOkListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	DialogOkListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback) {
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
