/*
 * Formats times the way the event and cloud lists show them, and parses list dates back into
 * seconds. Every formatting method goes through format with its own pattern and zone. The local
 * methods use the phone's zone, while formatToEventDateStyle(int) shifts the clock and formats in
 * UTC to get a device's local date.
 */
package cn.sylato.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts of the event and cloud lists. Dates read "yyyy-MM-dd" (the lists split them on
 * "-"); times given in ms are formatted, dates parsed back give seconds.
 */
public class DateUtil {

    static final String EVENT_DATE_STYLE = "yyyy-MM-dd";
    static final String NORMAL_STYLE = "yyyy-MM-dd HH:mm:ss";
    static final String EVENT_FILE_NAME_STYLE = "yyyyMMddHHmmss";

    private static String format(String pattern, long timeMs, TimeZone zone) {
        // A new formatter on each call, so no SimpleDateFormat is shared between threads.
        // Locale.ENGLISH keeps the digits and the AM/PM marker the same in every phone language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(new Date(timeMs));
    }

    /**
     * The local date of a time in ms, "2024-03-09".
     */
    public static String formatToEventDateStyle(long timeMs) {
        return format(EVENT_DATE_STYLE, timeMs, TimeZone.getDefault());
    }

    /**
     * Today's date at a device whose clock is timeDiff seconds ahead of UTC.
     */
    public static String formatToEventDateStyle(int timeDiff) {
        // Example: at 23:30 UTC with timeDiff 3600, the shifted time is 00:30 UTC on the next day,
        // and that day's date is returned. The 1000L keeps the product a long. A plain int
        // argument picks this overload, not the ms one.
        return format(EVENT_DATE_STYLE, System.currentTimeMillis() + timeDiff * 1000L, TimeZone.getTimeZone("UTC"));
    }

    /**
     * Today's date in a zone given as "GMT+08:00" (see secondToTime).
     */
    public static String formatToEventDateStyleGMT(String gmtOffset) {
        // TimeZone gives GMT for an id it cannot read, so a malformed offset yields the UTC date.
        return format(EVENT_DATE_STYLE, System.currentTimeMillis(), TimeZone.getTimeZone(gmtOffset));
    }

    /**
     * Seconds since 1970 of local midnight of a "yyyy-MM-dd" date; 0 when it does not parse.
     */
    public static long formatToCloudSaveDateStyleMs(String date) {
        return formatToEventDateStyleMs(date, EVENT_DATE_STYLE);
    }

    /**
     * Seconds since 1970 of a local date written in the given pattern; 0 when it does not parse.
     */
    public static long formatToEventDateStyleMs(String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            // Parsed in the phone's zone, and the ms are divided by 1000 to give seconds despite
            // the name. The parser is lenient, so an out-of-range day rolls into the next month
            // instead of failing.
            return format.parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * The time of day of an event, in the phone's 12- or 24-hour style.
     */
    public static String formatToEventTimeStyle(Context context, long timeMs) {
        // is24HourFormat follows the phone's clock setting; the 12-hour pattern adds an English AM
        // or PM marker.
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm:ss" : "hh:mm:ss a";
        return format(pattern, timeMs, TimeZone.getDefault());
    }

    /**
     * The cached thumbnail name of an event, "20240309153000.jpg".
     */
    public static String formatToEventFileName(long timeMs) {
        return format(EVENT_FILE_NAME_STYLE, timeMs, TimeZone.getDefault()) + ".jpg";
    }

    /**
     * "2024-03-09 15:30:00".
     */
    public static String formatToNormalStyle(long timeMs) {
        return format(NORMAL_STYLE, timeMs, TimeZone.getDefault());
    }

    /**
     * The phone's offset from UTC now, in seconds (daylight saving included).
     */
    public static int getTimeDiff() {
        // Example: UTC+8 gives 28800. The offset is taken for the current moment, so the value
        // changes when daylight saving starts or ends.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /**
     * A non-negative number of seconds as "HH:mm": 32400 gives "09:00".
     */
    public static String secondToTime(int seconds) {
        // Hours are not wrapped at 24 and seconds are dropped, so 90061 gives "25:01".
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
    }
}
