/*
 * Reacts to the calendar picker dialog. Moving to another month stores the shown year and month in
 * the fragment and reloads that month's marked days. Confirming a date leaves edit mode and stores
 * year, month and day. It then starts loading that day's cloud list from the first page. The
 * getSolar arrays are read as year, month and day at indexes 0, 1 and 2.
 */
package com.cysatec.fragment;

import android.util.Log;

import cn.sylato.util.DateUtil;

import com.cysatec.dialog.DialogHelper;

import java.util.Date;

final class CalendarSelectListener implements DialogHelper.CalendarListener {

    final CloudListFragment fragment;

    CalendarSelectListener(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onNextMonth(com.othershe.calendarview.bean.DateBean date) {
        // CalendarFlagHandler later stamps each marked day with these two fields, so they must be
        // set before loadCalendarDays runs; next and previous month share this logic.
        fragment.month = date.getSolar()[1];
        fragment.year = date.getSolar()[0];
        fragment.loadCalendarDays();
    }

    @Override
    public final void onPrevMonth(com.othershe.calendarview.bean.DateBean date) {
        fragment.month = date.getSolar()[1];
        fragment.year = date.getSolar()[0];
        fragment.loadCalendarDays();
    }

    @Override
    public final void onDateConfirmed() {
        // Edit mode is turned off before the list is replaced by another day's items.
        if (fragment.videoAdapter.isEditing) {
            fragment.toggleEditMode();
        }
        try {
            fragment.year = fragment.calendarPicker.getSolar()[0];
            fragment.month = fragment.calendarPicker.getSolar()[1];
            fragment.day = fragment.calendarPicker.getSolar()[2];
            String calYear = fragment.year + "";

            String calMonth;
            // Month and day are zero-padded to two digits, so month 3 and day 7 give "03" and
            // "07", matching the year-month-day text kept in dateText.
            if (fragment.month < 10) {
                calMonth = "0" + fragment.month;
            } else {
                calMonth = fragment.month + "";
            }

            String calDay;
            if (fragment.day < 10) {
                calDay = "0" + fragment.day;
            } else {
                calDay = fragment.day + "";
            }

            // applySelectedDate builds the start value for loadDay from the padded parts; paging
            // and retryCount are reset right after the load starts.
            fragment.loadDay(CloudListFragment.applySelectedDate(fragment, calYear, calMonth, calDay));
            fragment.dateText = calYear + "-" + calMonth + "-" + calDay;
            CloudListFragment.resetPageNo(fragment);
            fragment.retryCount = 0;
            Log.d("guo..onDateChang", "ChooseDate:" + calYear + calMonth + calDay);
            // Debug output only: the dateText timestamp shifted by the app's and the device's time
            // differences, scaled by 1000 for Date.
            Log.d("guo..onDateChang", new Date((DateUtil.formatToCloudSaveDateStyleMs(fragment.dateText)
                    - DateUtil.getTimeDiff() + fragment.deviceHolder.deviceInfo.timeDiff) * 1000L).toString());
            // The picker is set back to the confirmed date.
            fragment.calendarPicker.setSolar(fragment.year, fragment.month, fragment.day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
