/*
 * Previous-month arrow of the calendar dialog. It decrements selectedPosition, so 3 becomes 2 and
 * 0 becomes -1, passes the new value to calendarView.a, then calls onPrevMonth with the shared
 * DateBean. The listener must be non-null.
 */
package com.cysatec.dialog;

import android.view.View;

import com.haibin.calendarview.CalendarView;
import com.othershe.calendarview.bean.DateBean;

final class PrevMonthClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final DialogHelper.CalendarListener listener;
    final DateBean date;

    PrevMonthClickListener(DialogHelper owner, DialogHelper.CalendarListener listener, DateBean date) {
        this.owner = owner;
        this.listener = listener;
        this.date = date;
    }

    @Override
    public final void onClick(View view) {
        CalendarView calendarView = owner.calendarView;
        owner.selectedPosition--;
        calendarView.a(owner.selectedPosition);
        listener.onPrevMonth(date);
    }
}
