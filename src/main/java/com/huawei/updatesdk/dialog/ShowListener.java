/*
 * Wires a shown AlertDialog's buttons to the shared DialogCallbacks: positive and negative clicks
 * go to its button listener, then the show event is passed on to its show listener when one is
 * set.
 */
package com.huawei.updatesdk.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Show Listener
 */
class ShowListener implements DialogInterface.OnShowListener {
    final DialogCallbacks callbacks;

    /**
     * Constructor
     * @param callbacks DialogCallbacks DialogCallbacks Object
     */
    ShowListener(DialogCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;

        Button btnPositive = alertDialog
                .getButton(DialogInterface.BUTTON_POSITIVE);
        // Replacing the button's own click handler means a click no longer dismisses the dialog by
        // itself.
        btnPositive.setOnClickListener(new PositiveClickListener(this));

        Button btnNegative = alertDialog
                .getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnNegative != null) {
            btnNegative.setOnClickListener(new NegativeClickListener(this));
        }

        if (callbacks.showListener != null) {
            callbacks.showListener.onShow(dialog);
        }
    }

}
