/*
 * Handles a tap on a popup's list item. It passes the tapped position to the optional choose-item
 * callback, then dismisses the popup.
 */
package cn.sylato.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class ChooseItemClickListener implements AdapterView.OnItemClickListener {

    final DialogUtil util;
    final DialogUtil.DialogChooseItemcallback callback;
    final PopupWindow window;

    ChooseItemClickListener(DialogUtil dialogUtil, DialogUtil.DialogChooseItemcallback dialogChooseItemcallback, PopupWindow popupWindow) {
        this.util = dialogUtil;
        this.callback = dialogChooseItemcallback;
        this.window = popupWindow;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.callback != null) {
            this.callback.chooseItem(position);
        }
        // Dismissal is outside the null check, so the popup closes after every tap, with or
        // without a callback.
        this.window.dismiss();
    }
}
