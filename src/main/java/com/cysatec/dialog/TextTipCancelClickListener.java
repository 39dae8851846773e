/*
 * Default button action of the text tip dialog when no listener is passed. It only dismisses
 * mainDialog.
 */
package com.cysatec.dialog;

import android.view.View;

final class TextTipCancelClickListener implements View.OnClickListener {
    final DialogHelper owner;

    TextTipCancelClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.mainDialog.dismiss();
    }
}
