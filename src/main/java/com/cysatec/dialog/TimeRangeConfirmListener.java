package com.cysatec.dialog;

import android.view.View;

/**
 * Dismisses the picker, then reports the four fields as the listeners left them; the listener must
 * not be null.
 */
final class TimeRangeConfirmListener implements View.OnClickListener {
    final DialogHelper owner;
    final DialogHelper.TimeRangeListener listener;

    TimeRangeConfirmListener(DialogHelper owner, DialogHelper.TimeRangeListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        owner.timePickerDialog.dismiss();
        listener.onTimeRangeSelected(owner.startHour, owner.startMinute, owner.endHour, owner.endMinute);
    }
}
