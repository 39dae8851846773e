/*
 * Static helpers and shared static state used across screens: detecting that the phone is joined
 * to a camera's access point, the locale's region, time zone values, account normalising and
 * checks, and window brightness. apName and phoneMessageActivity are plain mutable statics with no
 * locking. apName is written only by isAPMode. Every time zone method reads TimeZone.getDefault
 * when it is called, so a change of zone is seen at once.
 */
package cn.sylato.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.WindowManager;

import cn.sylato.push.PhoneCallActivity;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * App-wide rules: AP mode (the phone is on a camera's own Wi-Fi), the region, time zone values
 * sent to devices, account checks and screen brightness.
 */
public class UbiaUtil {

    /** SSIDs of the cameras' own access points start with this (compared ignoring case). */
    static final String CAMERA_AP_PREFIX = "UCON";

    /** The camera access point found by the last isAPMode, shown as the device name. */
    public static String apName;

    /** The open alarm call screen, or null. */
    public static PhoneCallActivity phoneMessageActivity;

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** 6 to 20 printable characters with at least one letter and one digit. */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile(
            "^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7E]{6,20}$");

    /**
     * True when the phone's current Wi-Fi is a camera's access point; its SSID is then kept in
     * apName.
     */
    public static boolean isAPMode(Context context) {
        // The application context is used so that the WifiManager keeps no activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return false;
        }
        // Android wraps SSIDs in double quotes, so the quotes are removed before the prefix test,
        // and "\"UCON_12\"" becomes UCON_12.
        String ssid = info.getSSID().replace("\"", "");
        // Upper-casing with Locale.ENGLISH avoids locale-specific case rules, such as the Turkish
        // dotless i, so "ucon_x" matches as well.
        if (ssid.toUpperCase(Locale.ENGLISH).startsWith(CAMERA_AP_PREFIX)) {
            // A failed check leaves apName as it was, so it can still hold an earlier access
            // point.
            apName = ssid;
            return true;
        }
        return false;
    }

    /**
     * Users in mainland China (by the phone's region setting).
     */
    public static boolean isCN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the region part of the primary locale counts: zh-TW gives false and en-CN gives
        // true.
        return "CN".equalsIgnoreCase(locale.getCountry());
    }

    /**
     * The standard offset from UTC in seconds, without daylight saving (sent apart as enable_dst).
     */
    public static int getTimeZoneDiffSec() {
        // getRawOffset is in milliseconds, so UTC+8 gives 28800000 / 1000 = 28800.
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    /**
     * The standard offset from UTC in whole hours.
     */
    public static int getTimeZoneDiffHor() {
        // Integer division truncates toward zero: +5:30 gives 5 and -3:30 gives -3, so half-hour
        // zones lose their minutes.
        return TimeZone.getDefault().getRawOffset() / (3600 * 1000);
    }

    /**
     * Whether daylight saving time is in force now.
     */
    public static boolean isDaylightTime() {
        // The check is made for the current moment, so the answer can change while the app runs.
        return TimeZone.getDefault().inDaylightTime(new Date());
    }

    /**
     * Accounts are compared in lower case (e-mail addresses).
     */
    public static String lowCaseAccount(String account) {
        if (account == null) {
            return null;
        }
        return account.trim().toLowerCase(Locale.ENGLISH);
    }

    public static boolean validateEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean validateLoginPassword(String password) {
        // "abc123" matches. "abcdef" has no digit and fails, and "ab 12345" fails because a space
        // lies outside 0x21-0x7E.
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    /**
     * The system brightness on the window's 0..1 scale, or -1 (the system's own) when it cannot be
     * read.
     */
    public static float getScreenBrightness(Activity activity) {
        try {
            // SCREEN_BRIGHTNESS runs from 0 to 255, so 128 gives about 0.50.
            int value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return value / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            // BRIGHTNESS_OVERRIDE_NONE is -1, which makes a window follow the system brightness.
            return WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
    }

    /**
     * Full brightness for this window, so that a camera can read the QR code on the screen.
     */
    public static void setMaxScreenBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_FULL is 1.0. It affects only this window and does not change the
        // system setting.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        activity.getWindow().setAttributes(lp);
    }
}
