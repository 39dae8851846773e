package com.cysatec.dialog;

import android.util.Log;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

/**
 * Keeps the start no later than the end, acting only when scrollState is 0. A start past the end
 * pulls the end up, e.g. start 10 and end 8 gives end 10, and 10:45 to 10:30 gives 10:45 to 10:45.
 */
final class StartHourChangeListener implements NumberPicker.OnScrollListener {
    final DialogHelper owner;
    final NumberPicker endHourPicker;
    final NumberPicker endMinutePicker;

    StartHourChangeListener(DialogHelper owner, NumberPicker endHourPicker, NumberPicker endMinutePicker) {
        this.owner = owner;
        this.endHourPicker = endHourPicker;
        this.endMinutePicker = endMinutePicker;
    }

    @Override
    public final void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
        if (scrollState == 0) {
            Log.d("cn.sylato.ucon", String.format(Locale.US, "newVal: %d", new Object[]{numberPicker.getValue()}));
            owner.startHour = numberPicker.getValue();
            if (owner.startHour > owner.endHour) {
                owner.endHour = owner.startHour;
                endHourPicker.setValue(owner.endHour);
            }
            if (owner.startHour == owner.endHour && owner.startMinute > owner.endMinute) {
                owner.endMinute = owner.startMinute;
                endMinutePicker.setValue(owner.endMinute);
            }
        }
    }
}
