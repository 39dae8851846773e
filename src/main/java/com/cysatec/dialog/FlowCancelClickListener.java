/*
 * Close button of the flow tip dialog. It only dismisses mainDialog and reports nothing to the
 * caller.
 */
package com.cysatec.dialog;

import android.view.View;

final class FlowCancelClickListener implements View.OnClickListener {
    final DialogHelper owner;

    FlowCancelClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.mainDialog.dismiss();
    }
}
