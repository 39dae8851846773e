/*
 * Closes whichever dialog mainDialog holds at click time. The validate dialog uses it for its left
 * button.
 */
package com.cysatec.dialog;

import android.view.View;

final class CalendarCancelClickListener implements View.OnClickListener {
    final DialogHelper owner;

    CalendarCancelClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.mainDialog.dismiss();
    }
}
