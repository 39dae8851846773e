// Stands in for the haibin CalendarView (com.haibin.calendarview) in the modified copy the app was built
// with, whose members were obfuscated: a month grid that shows one month, marks the days it is given and
// tells its listeners when the month changes (s) or a day is tapped (r).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarView extends FrameLayout {
    private final GridLayout grid;
    /** Year that month positions count from: position 1 is its January. */
    private int baseYear;
    private int year;
    /** 1 to 12. */
    private int month;
    private int day;
    private List<com.haibin.calendarview.Calendar> schemeDates = new ArrayList<>();
    private s dateChangeListener;
    private r dateSelectedListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * No swiping between months here: the month changes only through a(int) or a new date, whereas
     * the haibin view pages months with a swipe.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setDate(Calendar.getInstance());
    }

    /** Shows the month of the given time, in seconds since 1970, with its day selected. */
    public void a(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        setDate(calendar);
    }

    /** The month shown, 1 to 12. */
    public int a() {
        return month;
    }

    /** The year shown. */
    public int b() {
        return year;
    }

    public void a(s listener) {
        this.dateChangeListener = listener;
    }

    public void a(r listener) {
        this.dateSelectedListener = listener;
    }

    /**
     * Shows month number position of the base year (the year of the time given last, or of today):
     * 0 is December of the year before, 13 January of the year after. The selected day is kept
     * where the month has it, and the date-change listener is told.
     */
    public void a(int position) {
        int index = baseYear * 12 + position - 1;
        year = Math.floorDiv(index, 12);
        month = Math.floorMod(index, 12) + 1;
        day = Math.min(day, daysInMonth());
        showMonth();
        if (dateChangeListener != null) {
            dateChangeListener.a(year, month, day);
        }
    }

    /** Marks these days; null or an empty list clears the marks. */
    public void a(List<com.haibin.calendarview.Calendar> schemes) {
        schemeDates = schemes == null ? new ArrayList<com.haibin.calendarview.Calendar>() : new ArrayList<>(schemes);
        showMonth();
    }

    private void setDate(Calendar calendar) {
        baseYear = year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showMonth();
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private boolean isScheme(int d) {
        for (com.haibin.calendarview.Calendar scheme : schemeDates) {
            if (scheme != null && scheme.year == year && scheme.month == month && scheme.day == d) {
                return true;
            }
        }
        return false;
    }

    private void showMonth() {
        grid.removeAllViews();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            grid.addView(new TextView(getContext()));
        }
        int count = daysInMonth();
        for (int d = 1; d <= count; d++) {
            TextView cell = new TextView(getContext());
            cell.setText(String.valueOf(d));
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(12, 12, 12, 12);
            if (isScheme(d)) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
                cell.setTextColor(Color.RED);
            }
            if (d == day) {
                cell.setBackgroundColor(0x332196F3);
                cell.setSelected(true);
            }
            cell.setOnClickListener(new DayClickListener(this, d));
            grid.addView(cell);
        }
    }

    final void selectDay(int d) {
        day = d;
        showMonth();
        if (dateSelectedListener != null) {
            dateSelectedListener.a(year, month, day);
        }
    }

    static final class DayClickListener implements View.OnClickListener {
        final CalendarView view;
        final int day;

        DayClickListener(CalendarView view, int day) {
            this.view = view;
            this.day = day;
        }

        @Override
        public void onClick(View v) {
            view.selectDay(day);
        }
    }
}
