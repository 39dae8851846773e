package com.cysatec.dialog;

import android.widget.TextView;

import com.othershe.calendarview.a.b_2;

/**
 * Like DateChangeListener without logging. The shared date object is updated first, then the title
 * is set to year/month.
 */
final class DateChangeListener2 implements com.haibin.calendarview.s {
    final DialogHelper owner;
    final b_2 date;
    final TextView titleView;

    DateChangeListener2(DialogHelper owner, b_2 date, TextView titleView) {
        this.owner = owner;
        this.date = date;
        this.titleView = titleView;
    }

    @Override
    public final void a(int year, int month, int day) {
        this.date.a(year, month, day);
        this.titleView.setText(String.format("%s/%s", new Object[]{String.valueOf(year), String.valueOf(month)}));
    }
}
