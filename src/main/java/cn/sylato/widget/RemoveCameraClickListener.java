/*
 * Closes the current dialog and opens a yes/no prompt. On confirm, RemoveCameraConfirmCallback
 * reports item 0 to the choose-item callback stored here.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.sylato.ucon.R;

final class RemoveCameraClickListener implements View.OnClickListener {

    final DialogUtil util;
    final Dialog dialog;
    final Context context;
    final DialogUtil.DialogChooseItemcallback callback;

    RemoveCameraClickListener(DialogUtil dialogUtil, Dialog dialog, Context context, DialogUtil.DialogChooseItemcallback dialogChooseItemcallback) {
        this.util = dialogUtil;
        this.dialog = dialog;
        this.context = context;
        this.callback = dialogChooseItemcallback;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        // The strings are the same as in DeleteFileClickListener; only the reported index differs,
        // 0 here and 1 there.
        this.util.showYesOrNoDialog(this.context, "" + this.context.getString(R.string.page26_ctxRemoveCamera), "" + this.context.getString(R.string.delete_file_tip), new RemoveCameraConfirmCallback(this));
    }
}
