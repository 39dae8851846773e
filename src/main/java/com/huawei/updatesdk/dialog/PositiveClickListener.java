package com.huawei.updatesdk.dialog;

import android.view.View;

/**
 * Positive Click Listener
 */
class PositiveClickListener implements View.OnClickListener {

    final ShowListener parent;

    /**
     * Constructor
     * @param parent ShowListener
     */
    PositiveClickListener(ShowListener parent) {
        this.parent = parent;
    }

    /**
     * OnClick
     * @param v View v
     */
    @Override
    public void onClick(View v) {
        // The callback is optional; with none set, a click on the positive button does nothing.
        if (parent.callbacks.buttonListener != null) {
            parent.callbacks.buttonListener.onPositive();
        }
    }
}
