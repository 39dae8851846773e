/*
 * Builds picture file names from the current local time.
 */
package cn.sylato.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of saved pictures.
 */
public class AndroidFileUtil {

    /**
     * A snapshot name from the current time, "yyyyMMdd_HHmmss.jpg", like the add-device screens'
     * QR pictures. The device's install mode and hardware package do not change the name.
     */
    public static String getFileNameWithTime(int installMode, int hardwarePkg) {
        // Locale.ENGLISH keeps the digits ASCII. Two calls within the same second give the same
        // name, so the later file replaces the earlier one.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
    }
}
