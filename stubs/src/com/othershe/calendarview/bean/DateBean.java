// Stands in for DateBean of the Othershe CalendarView (com.othershe.calendarview.bean.DateBean): holds one
// solar date as {year, month, day}.
package com.othershe.calendarview.bean;

public class DateBean {
    /** {year, month, day}; null until a date is set, as in DateBean. */
    private int[] solar;

    /** The date set last, as {year, month, day}. */
    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int year, int month, int day) {
        this.solar = new int[]{year, month, day};
    }
}
