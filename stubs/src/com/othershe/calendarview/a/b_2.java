// Stands in for DateBean of the Othershe CalendarView (com.othershe.calendarview.bean.DateBean, obfuscated
// in the app as com.othershe.calendarview.a.b_2): holds one solar date as {year, month, day}.
package com.othershe.calendarview.a;

public class b_2 {
    /** {year, month, day}; null until a date is set, as in DateBean. */
    private int[] solar;

    /** The date set last, as {year, month, day}. */
    public int[] a() {
        return solar;
    }

    public void a(int year, int month, int day) {
        this.solar = new int[]{year, month, day};
    }
}
