package com.cysatec.dialog;

import android.util.Log;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;

/**
 * On a selected date, logs it; the shared date object is updated first, then the title is set to
 * year/month (the day goes only to the log and the date object).
 */
final class DateChangeListener2 implements com.haibin.calendarview.r {
    final DialogHelper owner;
    final DateBean date;
    final TextView titleView;

    DateChangeListener2(DialogHelper owner, DateBean date, TextView titleView) {
        this.owner = owner;
        this.date = date;
        this.titleView = titleView;
    }

    @Override
    public final void a(int year, int month, int day) {
        Log.d("zed..onDateChange", String.format("%s/%s/%s", year, month, day));
        this.date.setSolar(year, month, day);
        this.titleView.setText(String.format("%s/%s", new Object[]{String.valueOf(year), String.valueOf(month)}));
    }
}
