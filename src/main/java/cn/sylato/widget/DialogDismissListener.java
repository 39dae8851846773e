/*
 * Closes the supplied dialog when clicked; no callback is involved, so nothing else is notified.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	final Dialog dialog;
	final DialogUtil util;
	DialogDismissListener(DialogUtil dialog, Dialog dialog1) {
		util = dialog;
		this.dialog = dialog1;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}

}
