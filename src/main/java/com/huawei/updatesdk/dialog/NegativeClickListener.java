package com.huawei.updatesdk.dialog;

import android.view.View;

/**
 * Negative Click Listener
 */
class NegativeClickListener implements View.OnClickListener {

    final ShowListener parent;

    /**
     * Constructor
     * @param parent ShowListener
     */
    NegativeClickListener(ShowListener parent) {
        this.parent = parent;
    }

    /**
     * On Click
     * @param v View v
     */
    @Override
    public void onClick(View v) {
        // The callback is optional; with none set, a click on the negative button does nothing.
        if (parent.callbacks.buttonListener != null) {
            parent.callbacks.buttonListener.onNegative();
        }
    }
}
