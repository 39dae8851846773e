package com.cysatec.dialog;

import android.util.Log;
import android.widget.TextView;

/**
 * Keeps the calendar view and the date label in step with date changes reported by the calendar
 * widget.
 */
final class DateChangeListener2 implements com.haibin.calendarview.r {

    final DialogHelper host;
    final com.othershe.calendarview.a.b_2 calendar;
    final TextView dateLabel;

    DateChangeListener2(DialogHelper host, com.othershe.calendarview.a.b_2 calendar, TextView dateLabel) {
        this.host = host;
        this.calendar = calendar;
        this.dateLabel = dateLabel;
    }

    @Override
    public final void a(int year, int month, int day) {
        Log.d("zed..onDateChange", String.format("%s/%s/%s", year, month, day));
        this.calendar.a(year, month, day);
        // The label shows only year and month; the day goes only to the log and the calendar.
        this.dateLabel.setText(String.format("%s/%s", year, month));
    }
}
