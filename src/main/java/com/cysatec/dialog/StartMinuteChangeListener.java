/*
 * Scroll listener for the start-minute picker. Once scrollState is 0, it records the picked
 * minute. When the start and end hours match, it raises the end minute so the end never comes
 * before the start.
 */
package com.cysatec.dialog;

import android.util.Log;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

final class StartMinuteChangeListener implements NumberPicker.OnScrollListener {
    final DialogHelper owner;
    final NumberPicker endMinutePicker;

    StartMinuteChangeListener(DialogHelper owner, NumberPicker endMinutePicker) {
        this.owner = owner;
        this.endMinutePicker = endMinutePicker;
    }

    @Override
    public final void onScrollStateChange(NumberPicker numberPicker, int scrollState) {
        if (scrollState == 0) {
            Log.d("cn.sylato.ucon", String.format(Locale.US, "newVal: %d", new Object[]{numberPicker.getValue()}));
            owner.startMinute = numberPicker.getValue();
            // E.g. 9:50 to 9:30 becomes 9:50 to 9:50. When the hours differ, the end minute is
            // kept.
            if (owner.startHour == owner.endHour && owner.startMinute > owner.endMinute) {
                owner.endMinute = owner.startMinute;
                endMinutePicker.setValue(owner.endMinute);
            }
        }
    }
}
