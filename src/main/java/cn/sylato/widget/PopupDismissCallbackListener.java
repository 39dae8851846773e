/*
 * Reports every dismissal of a popup to the callback as a cancel, whatever caused it.
 */
package cn.sylato.widget;

import android.widget.PopupWindow;

final class PopupDismissCallbackListener implements PopupWindow.OnDismissListener {

    final DialogUtil util;
    final DialogUtil.DialogCallback callback;

    PopupDismissCallbackListener(DialogUtil dialogUtil, DialogUtil.DialogCallback callback) {
        this.util = dialogUtil;
        this.callback = callback;
    }

    public final void onDismiss() {
        // Not null-checked, so a callback is required.
        this.callback.cancel();
    }
}
