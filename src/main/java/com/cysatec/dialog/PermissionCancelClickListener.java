/*
 * Cancel button of the permission dialog. It calls onCancel before dismissing the dialog it was
 * built with, so a null listener throws and the dialog stays open.
 */
package com.cysatec.dialog;

import android.app.Dialog;
import android.view.View;

final class PermissionCancelClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final DialogHelper.PermissionListener listener;
    final Dialog dialog;

    PermissionCancelClickListener(DialogHelper owner, DialogHelper.PermissionListener listener, Dialog dialog) {
        this.owner = owner;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        listener.onCancel();
        dialog.dismiss();
    }
}
