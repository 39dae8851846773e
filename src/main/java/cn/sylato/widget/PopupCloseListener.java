/*
 * Dismisses the PopupWindow passed in at construction when clicked, rather than whatever popup
 * DialogUtil currently holds.
 */
package cn.sylato.widget;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCloseListener implements View.OnClickListener {

	final PopupWindow popupWindow;
	final DialogUtil util;
	PopupCloseListener(DialogUtil dialog, PopupWindow popupwindow) {
		util = dialog;
		popupWindow = popupwindow;
	}

	public final void onClick(View v) {
		popupWindow.dismiss();
	}

}
