/*
 * Next-month arrow of the calendar dialog. It increments the helper's selectedPosition, so 3
 * becomes 4, passes the new value to calendarView.a, then calls onNextMonth with the shared
 * DateBean. The listener is not null-checked, so it must be set.
 */
package com.cysatec.dialog;

import android.view.View;

import com.haibin.calendarview.CalendarView;
import com.othershe.calendarview.bean.DateBean;

final class NextMonthClickListener implements View.OnClickListener {
    final DialogHelper owner;
    final DialogHelper.CalendarListener listener;
    final DateBean date;

    NextMonthClickListener(DialogHelper owner, DialogHelper.CalendarListener listener, DateBean date) {
        this.owner = owner;
        this.listener = listener;
        this.date = date;
    }

    @Override
    public final void onClick(View view) {
        CalendarView calendarView = owner.calendarView;
        owner.selectedPosition++;
        calendarView.a(owner.selectedPosition);
        listener.onNextMonth(date);
    }
}
