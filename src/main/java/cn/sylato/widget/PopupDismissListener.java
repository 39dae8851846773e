/*
 * Dismisses whichever popup DialogUtil's popupWindow field holds at click time, not one stored at
 * construction.
 */
package cn.sylato.widget;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {

	final DialogUtil util;
	PopupDismissListener(DialogUtil dialog) {
		util = dialog;
	}

	public final void onClick(View v) {
		util.popupWindow.dismiss();
	}

}
