/*
 * Click handler that closes the shared main dialog from DialogHelper and then finishes the
 * SimCardInfoActivity it was built with, in that order.
 */
package cn.sylato.activity;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class CloseDialogListener implements View.OnClickListener {
    final SimCardInfoActivity activity;

    CloseDialogListener(SimCardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper.getInstance().mainDialog.dismiss();
        this.activity.finish();
    }
}
