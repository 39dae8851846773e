/*
 * Cancel button of the privacy dialog. It dismisses that dialog first, then calls onCancel only
 * when a listener was given, so a null listener just closes the dialog.
 */
package com.cysatec.dialog;

import android.app.Dialog;
import android.view.View;

final class ProtocolCancelClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final Dialog dialog;
    final DialogHelper.ProtocolListener listener;

    ProtocolCancelClickListener(DialogHelper owner, Dialog dialog, DialogHelper.ProtocolListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
