/*
 * OK button of the two-button flow dialog. It only dismisses mainDialog, with no callback to the
 * caller.
 */
package com.cysatec.dialog;

import android.view.View;

final class FlowOkClickListener implements View.OnClickListener {
    final DialogHelper owner;

    FlowOkClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.mainDialog.dismiss();
    }
}
