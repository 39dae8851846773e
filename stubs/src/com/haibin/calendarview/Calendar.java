// Stands in for the Calendar bean of the haibin CalendarView (com.haibin.calendarview, modified copy the
// app was built with): one marked day, given to CalendarView.a(List).
package com.haibin.calendarview;

public class Calendar {
    int year;
    int month;
    int day;

    /** Sets the year. */
    public void setYear(int year) {
        this.year = year;
    }

    /** Sets the month, 1 to 12. */
    public void setMonth(int month) {
        this.month = month;
    }

    /** Sets the day of the month. */
    public void setDay(int day) {
        this.day = day;
    }
}
