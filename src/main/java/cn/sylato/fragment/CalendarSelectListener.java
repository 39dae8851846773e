/*
 * Handles the calendar dialog's callbacks. Paging to another month copies that month's year and
 * month onto the fragment and calls getEventCalendar(). Confirming a date turns the fragment's
 * selected dateBean into a day-start timestamp in seconds, shows it as the calendar title and
 * calls getRecordEvent() for the one-day window after it. All state lives on the fragment, and
 * this listener writes it directly.
 */
package cn.sylato.fragment;

import android.util.Log;

import cn.sylato.util.DateUtil;

import com.cysatec.dialog.DialogHelper;

final class CalendarSelectListener implements DialogHelper.CalendarListener {
    final LiveEventListFragment fragment;

    CalendarSelectListener(LiveEventListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Index 0 of getSolar() is the year and index 1 the month, the same layout onDateConfirmed
     * reads.
     */
    public final void onNextMonth(com.othershe.calendarview.bean.DateBean date) {
        this.fragment.mMonth = date.getSolar()[1];
        this.fragment.mYear = date.getSolar()[0];
        this.fragment.getEventCalendar();
    }

    public final void onPrevMonth(com.othershe.calendarview.bean.DateBean date) {
        this.fragment.mMonth = date.getSolar()[1];
        this.fragment.mYear = date.getSolar()[0];
        this.fragment.getEventCalendar();
    }

    public final void onDateConfirmed() {
        try {
            this.fragment.mYear = this.fragment.dateBean.getSolar()[0];
            this.fragment.mMonth = this.fragment.dateBean.getSolar()[1];
            this.fragment.mDay = this.fragment.dateBean.getSolar()[2];
            String str;
            // The month is padded to two digits for the yyyyMMdd pattern, so March 2024 gives the
            // prefix "202403".
            if (this.fragment.mMonth < 10) {
                str = "0" + this.fragment.mMonth;
            } else {
                str = String.valueOf(this.fragment.mMonth);
            }
            Log.d("guo..oss", this.fragment.mYear + " " + str + " " + this.fragment.mDay);
            long dayStart = DateUtil.formatToEventDateStyleMs(this.fragment.mYear + str + this.fragment.mDay, "yyyyMMdd");
            this.fragment.dateBean.setSolar(this.fragment.mYear, this.fragment.mMonth, this.fragment.mDay);
            // dayStart is in seconds, as the multiplication by 1000 before formatting for display
            // shows.
            this.fragment.currentTime = dayStart;
            this.fragment.calendarTitle.setText(DateUtil.formatToEventDateStyle(dayStart * 1000L));
            int start = (int) dayStart;
            // The request covers start to start + 86400 seconds, which is exactly one day.
            this.fragment.getRecordEvent(start, 86400 + start);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
