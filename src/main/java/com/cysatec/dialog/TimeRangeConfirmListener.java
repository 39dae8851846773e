package com.cysatec.dialog;

import android.view.View;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;

/**
 * Confirms a start/end time pair from the picker. A pair whose start and end are the same non-zero
 * time is refused with a message and leaves the dialog open; otherwise the picker is dismissed, then
 * the four fields are reported as the listeners left them (the listener must not be null).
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
        // start and end must not be the same non-zero time
        if (owner.startHour == owner.endHour && owner.startMinute == owner.endMinute && owner.startHour * 100 + owner.startMinute != 0) {
            new ActivityHelper(UbiaApplication.context).showMessage(R.string.setting_pir_active_same);
        } else {
            owner.timePickerDialog.dismiss();
            listener.onTimeRangeChanged(owner.startHour, owner.startMinute, owner.endHour, owner.endMinute);
        }
    }
}
