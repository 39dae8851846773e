// Stands in for the date-selected listener of the haibin CalendarView (com.haibin.calendarview, modified
// copy; obfuscated there as r): told the year, month (1 to 12) and day of the day tapped.
package com.haibin.calendarview;

public interface r {
    void a(int year, int month, int day);
}
