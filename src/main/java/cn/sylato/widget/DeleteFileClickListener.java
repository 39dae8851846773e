/*
 * Closes the current dialog and opens a yes/no confirmation. On confirm, DeleteFileConfirmCallback
 * reports item 1 to the choose-item callback held here.
 */
package cn.sylato.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.sylato.ucon.R;

final class DeleteFileClickListener implements View.OnClickListener {

    final DialogUtil util;
    final Dialog dialog;
    final Context context;
    final DialogUtil.DialogChooseItemcallback callback;

    DeleteFileClickListener(DialogUtil dialogUtil, Dialog dialog, Context context, DialogUtil.DialogChooseItemcallback dialogChooseItemcallback) {
        this.util = dialogUtil;
        this.dialog = dialog;
        this.context = context;
        this.callback = dialogChooseItemcallback;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        // The title and message match RemoveCameraClickListener. The two differ only in the index
        // the confirmation reports: 1 here, 0 there.
        this.util.showYesOrNoDialog(this.context, "" + this.context.getString(R.string.page26_ctxRemoveCamera), "" + this.context.getString(R.string.delete_file_tip), new DeleteFileConfirmCallback(this));
    }
}
