/*
 * Formats epoch milliseconds as local date-time text, one form with a literal T between date and
 * time and one without. Each call makes a new SimpleDateFormat in the default time zone and
 * locale.
 */
package com.cloud.api;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatUtil {
    public static String formatBasicIsoDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        return format.format(date);
    }
    public static String formatCompactDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(date);
    }

}
