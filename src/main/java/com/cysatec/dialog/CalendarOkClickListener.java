/*
 * Handles the OK button of the reused calendar dialog. It hides that dialog, then calls
 * onDateConfirmed only when a listener was given, so a null listener just closes it.
 */
package com.cysatec.dialog;

import android.view.View;

final class CalendarOkClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final DialogHelper.CalendarListener listener;

    CalendarOkClickListener(DialogHelper owner, DialogHelper.CalendarListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        owner.calendarDialog.dismiss();
        if (listener != null) {
            listener.onDateConfirmed();
        }
    }
}
