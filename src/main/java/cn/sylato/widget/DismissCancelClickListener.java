/*
 * Closes the given dialog on click, then calls cancel on the optional callback, so the caller
 * learns the dialog ended without a commit.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;

final class DismissCancelClickListener implements View.OnClickListener {

    final DialogUtil util;
    final Dialog dialog;
    final DialogUtil.DialogCallback callback;

    DismissCancelClickListener(DialogUtil dialogUtil, Dialog dialog, DialogUtil.DialogCallback callback) {
        this.util = dialogUtil;
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        // A null callback is allowed; the dialog still closes.
        if (this.callback != null) {
            this.callback.cancel();
        }
    }
}
