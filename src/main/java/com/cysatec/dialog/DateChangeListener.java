/*
 * Date callback for the calendar dialog. a logs year, month and day, writes year/month into the
 * title and stores all three in the shared DateBean. The title shows the numbers unpadded, so
 * month 5 appears as 5.
 */
package com.cysatec.dialog;

import android.util.Log;
import android.widget.TextView;

import com.haibin.calendarview.s;
import com.othershe.calendarview.bean.DateBean;

final class DateChangeListener implements s {
    final DialogHelper owner;
    final TextView titleView;
    final DateBean date;

    DateChangeListener(DialogHelper owner, TextView titleView, DateBean date) {
        this.owner = owner;
        this.titleView = titleView;
        this.date = date;
    }

    @Override
    public final void a(int year, int month, int day) {
        Log.d("dev..onDateChangeSelected", String.format("%s/%s/%s", new Object[]{year, month, day}));
        titleView.setText(String.format("%s/%s", new Object[]{String.valueOf(year), String.valueOf(month)}));
        date.setSolar(year, month, day);
    }
}
