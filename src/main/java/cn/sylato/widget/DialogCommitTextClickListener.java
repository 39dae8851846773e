/*
 * Confirm button handler for a text-entry dialog: closes the dialog and hands the field's current
 * text to the callback's string commit.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class DialogCommitTextClickListener implements View.OnClickListener {

    final DialogUtil util;
    final Dialog dialog;
    final DialogUtil.DialogCallback callback;
    final EditText editText;

    DialogCommitTextClickListener(DialogUtil dialogUtil, Dialog dialog, DialogUtil.DialogCallback callback, EditText editText) {
        this.util = dialogUtil;
        this.dialog = dialog;
        this.callback = callback;
        this.editText = editText;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.callback != null) {
            // The text is passed unchecked, so an empty string reaches the callback as is. Any
            // validation or trimming is left to the receiver.
            this.callback.commit(this.editText.getText().toString());
        }
    }
}
