/*
 * Default cancel action of the confirm dialog when the caller passes no cancel listener. It only
 * dismisses mainDialog.
 */
package com.cysatec.dialog;

import android.view.View;

final class ConfirmDismissClickListener implements View.OnClickListener {
    final DialogHelper owner;

    ConfirmDismissClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.mainDialog.dismiss();
    }
}
