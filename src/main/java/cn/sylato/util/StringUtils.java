/*
 * Small static helpers for input checks: empty strings, digits-only accounts, removing line breaks
 * from scanned text, reading a zero-terminated field through ByteUtil, and converting country
 * codes with android.icu Region. The country conversions turn a failed lookup into 0 or "" instead
 * of throwing, so callers test for those values.
 */
package cn.sylato.util;

import android.icu.util.Region;


/**
 * String checks and ISO 3166 country codes (letters to number and back).
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for a non-empty string of digits only (a phone number account).
     */
    public static boolean isDigital(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts digits from other scripts, such as Arabic-Indic
            // digits, not only 0 to 9.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops line breaks, as scanned QR codes may carry them.
     */
    public static String replaceNewLine(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("\r", "").replace("\n", "");
    }

    /**
     * A zero-terminated UTF-8 string from a fixed-size field.
     */
    public static String getStringFromByte(byte[] data) {
        return ByteUtil.getString(data);
    }

    /**
     * The ISO 3166 number of a two-letter country code: "CN" gives 156. Unknown or empty codes
     * give 0.
     */
    public static int getCurrentLocaltionISOCountryCodeNumber(String countryCode) {
        if (isEmpty(countryCode)) {
            return 0;
        }
        try {
            // The code is trimmed and upper-cased first, so " cn " also gives 156.
            // Region.getInstance throws IllegalArgumentException for a code it does not know, and
            // that is caught below.
            return Region.getInstance(countryCode.trim().toUpperCase()).getNumericCode();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * The two-letter code of an ISO 3166 country number: 156 gives "CN". An unknown number gives
     * "".
     */
    public static String getCurrentLocaltionISOCountryCodeString(int number) {
        try {
            Region region = Region.getInstance(number);
            // Region.toString gives the region code, so 156 becomes "CN".
            return region.toString();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
