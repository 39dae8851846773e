// Stands in for the Calendar bean of the haibin CalendarView (com.haibin.calendarview, modified copy the
// app was built with; obfuscated there as c_2): one marked day, given to CalendarView.a(List).
package com.haibin.calendarview;

public class c_2 {
    int year;
    int month;
    int day;

    /** Sets the year. */
    public void a(int year) {
        this.year = year;
    }

    /** Sets the month, 1 to 12. */
    public void b(int month) {
        this.month = month;
    }

    /** Sets the day of the month. */
    public void c(int day) {
        this.day = day;
    }
}
