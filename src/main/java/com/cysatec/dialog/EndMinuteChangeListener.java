/*
 * Scroll listener for the end-minute picker. Once scrollState is 0, it stores the picked minute in
 * the helper. When both hours match, it pulls the start minute down so the range stays ordered.
 * End hour 24 always snaps the end minute back to 0.
 */
package com.cysatec.dialog;

import android.util.Log;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

final class EndMinuteChangeListener implements NumberPicker.OnScrollListener {
    final DialogHelper owner;
    final NumberPicker startMinutePicker;
    final NumberPicker endMinutePicker;

    EndMinuteChangeListener(DialogHelper owner, NumberPicker startMinutePicker, NumberPicker endMinutePicker) {
        this.owner = owner;
        this.startMinutePicker = startMinutePicker;
        this.endMinutePicker = endMinutePicker;
    }

    @Override
    public final void onScrollStateChange(NumberPicker picker, int scrollState) {
        if (scrollState == 0) {
            Log.d("cn.sylato.ucon", String.format(Locale.US, "newVal: %d", new Object[]{picker.getValue()}));
            owner.endMinute = picker.getValue();
            // E.g. 9:40 to 9:20 becomes 9:20 to 9:20. When the hours differ, the minutes are left
            // alone.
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
