// Stands in for the date-change listener of the haibin CalendarView (com.haibin.calendarview, modified
// copy; obfuscated there as s): told the year, month (1 to 12) and day when the shown month changes.
package com.haibin.calendarview;

public interface s {
    void a(int year, int month, int day);
}
