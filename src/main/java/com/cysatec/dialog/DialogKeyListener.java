/*
 * Back-key handler for the privacy dialog. When the key is released and a listener exists, it
 * calls onCancel. It always returns false, so the event is not consumed and the dialog's own back
 * handling still runs.
 */
package com.cysatec.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final DialogHelper owner;
    final DialogHelper.ProtocolListener listener;

    DialogKeyListener(DialogHelper owner, DialogHelper.ProtocolListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is the back key
        if (keyCode == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onCancel();
        }
        return false;
    }
}
