package com.cysatec.dialog;

import android.util.Log;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

/**
 * Acts only when scrollState is 0. An end hour below the start pulls the start hour down, e.g.
 * start 10 and end 8 gives start 8, and 8:30 to 8:15 gives 8:15 to 8:15. End hour 24 forces end
 * minute 0, so the range ends at 24:00.
 */
final class EndHourChangeListener implements NumberPicker.OnScrollListener {
    final DialogHelper owner;
    final NumberPicker startHourPicker;
    final NumberPicker startMinutePicker;
    final NumberPicker endMinutePicker;

    EndHourChangeListener(DialogHelper owner, NumberPicker startHourPicker, NumberPicker startMinutePicker, NumberPicker endMinutePicker) {
        this.owner = owner;
        this.startHourPicker = startHourPicker;
        this.startMinutePicker = startMinutePicker;
        this.endMinutePicker = endMinutePicker;
    }

    @Override
    public final void onScrollStateChange(NumberPicker picker, int scrollState) {
        if (scrollState == 0) {
            Log.d("cn.sylato.ucon", String.format(Locale.US, "newVal: %d", new Object[]{picker.getValue()}));
            owner.endHour = picker.getValue();
            if (owner.startHour > owner.endHour) {
                owner.startHour = owner.endHour;
                startHourPicker.setValue(owner.startHour);
            }
            if (owner.startHour == owner.endHour && owner.startMinute > owner.endMinute) {
                owner.startMinute = owner.endMinute;
                startMinutePicker.setValue(owner.startMinute);
            }
            if (owner.endHour == 24) {
                owner.endMinute = 0;
                endMinutePicker.setValue(0);
            }

        }
    }
}
