/*
 * Dismisses the stored popup window when the bound view is clicked.
 */
package cn.sylato.widget;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener implements View.OnClickListener {

    final DialogUtil util;
    final PopupWindow window;

    PopupDismissClickListener(DialogUtil dialogUtil, PopupWindow popupWindow) {
        this.util = dialogUtil;
        this.window = popupWindow;
    }

    public final void onClick(View view) {
        this.window.dismiss();
    }
}
