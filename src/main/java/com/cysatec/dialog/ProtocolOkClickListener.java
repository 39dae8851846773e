/*
 * OK button of the privacy dialog. It dismisses that dialog, then calls onOk when a listener
 * exists, with the same order and null check as the cancel button.
 */
package com.cysatec.dialog;

import android.app.Dialog;
import android.view.View;

final class ProtocolOkClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final Dialog dialog;
    final DialogHelper.ProtocolListener listener;

    ProtocolOkClickListener(DialogHelper owner, Dialog dialog, DialogHelper.ProtocolListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onOk();
        }
    }
}
