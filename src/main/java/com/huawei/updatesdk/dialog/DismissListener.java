/*
 * Forwards a dialog's dismiss event to the dismiss listener stored in the shared DialogCallbacks,
 * and does nothing when that listener is null.
 */
package com.huawei.updatesdk.dialog;

import android.content.DialogInterface;

/**
 * Dismiss Listener
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final DialogCallbacks callbacks;

    /**
     * Constructor
     * @param callbacks of DialogCallbacks
     */
    DismissListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callbacks.dismissListener != null) {
            callbacks.dismissListener.onDismiss(dialog);
        }
    }
}
