/*
 * Closes the dialog on click and reports the checkbox state to the callback's commit(String) as a
 * string: "1" when checked, "0" otherwise.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

final class DialogCheckBoxCommitListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	final CheckBox checkBox;
	DialogCheckBoxCommitListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback, CheckBox checkbox) {
		util = dialog;
		this.dialog = dialog1;
		callback = dialogcallback;
		checkBox = checkbox;
	}

	public final void onClick(View v) {
		// Dismissal always happens first, even with no callback; only the commit is skipped when
		// the callback is null.
		dialog.dismiss();
		if (callback != null)
			if (checkBox.isChecked()) {
				callback.commit("1");
			} else {
				callback.commit("0");
			}

	}

}
