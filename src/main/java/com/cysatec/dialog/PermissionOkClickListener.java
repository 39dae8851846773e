package com.cysatec.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog it was built with, not mainDialog, then calls onConfirm only when a listener was
 * given.
 */
final class PermissionOkClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final Dialog dialog;
    final DialogHelper.PermissionListener listener;

    PermissionOkClickListener(DialogHelper owner, Dialog dialog, DialogHelper.PermissionListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
