/*
 * Dismisses the dialog on click and, when a callback exists, commits the EditText's current
 * contents as a string; empty text is passed through unchanged.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class DialogTextCommitListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	final DialogUtil.DialogCallback callback;
	final EditText text;
	DialogTextCommitListener(DialogUtil dialog, Dialog dialog1, DialogUtil.DialogCallback dialogcallback, EditText edittext) {
		util = dialog;
		this.dialog = dialog1;
		callback = dialogcallback;
		text = edittext;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		if (callback != null)
			callback.commit(text.getText().toString());
	}

}
