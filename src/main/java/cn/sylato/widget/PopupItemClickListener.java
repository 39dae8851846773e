/*
 * Handles taps on items in a popup list. Position 3 is sent through a yes/no dialog from
 * DialogUtil built with the dormancy-time title and tip strings, with a DormancyConfirmCallback
 * carrying the position. Any other position is reported straight to the item callback, and then
 * the popup is closed.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.sylato.ucon.R;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

	final Context context;
	final DialogUtil util;
	final DialogUtil.DialogChooseItemcallback itemCallback;
	final PopupWindow popupWindow;
	PopupItemClickListener(DialogUtil dialog, Context context1, DialogUtil.DialogChooseItemcallback dialogchooseitemcallback, PopupWindow popupwindow) {
		util = dialog;
		context = context1;
		itemCallback = dialogchooseitemcallback;
		popupWindow = popupwindow;
	}

	public final void onItemClick(AdapterView adapterview, View view, int position, long i) {
		// For position 3 the popup stays open here; DormancyConfirmCallback reports 3 and
		// dismisses it only if the dialog is committed.
		if (position == 3) {
			DialogUtil.getInstance().showYesOrNoDialog(context, "" + context.getString(R.string.setting_dormancytime), "" + context.getString(R.string.setting_dormancytime_tip), new DormancyConfirmCallback(this, position));
		} else {
			if (itemCallback != null)
				itemCallback.chooseItem(position);
			// The popup closes even when no item callback was supplied.
			popupWindow.dismiss();
		}
	}

}
