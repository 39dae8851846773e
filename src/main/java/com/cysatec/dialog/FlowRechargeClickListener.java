package com.cysatec.dialog;

import android.view.View;

/**
 * Dismisses first, then calls onConfirm; a null listener throws after the dialog has closed.
 */
final class FlowRechargeClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final DialogHelper.FlowListener listener;

    FlowRechargeClickListener(DialogHelper owner, DialogHelper.FlowListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        owner.mainDialog.dismiss();
        listener.onConfirm();
    }
}
