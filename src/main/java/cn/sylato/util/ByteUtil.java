/*
 * Reads fixed-size string fields from packets and swaps integer byte order.
 */
package cn.sylato.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for device packets.
 */
public class ByteUtil {

    /**
     * A zero-terminated UTF-8 string from a fixed-size field; the bytes after the first 0 are
     * ignored.
     */
    public static String getString(byte[] data) {
        if (data == null) {
            return "";
        }
        int len = 0;
        // Stops at the first 0 or at the end, so a field filled without a terminator is read
        // whole.
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return new String(data, 0, len, StandardCharsets.UTF_8);
    }

    /**
     * The value with its two bytes swapped (host to network order on the phone's little-endian
     * CPU).
     */
    public static short htons(short value) {
        // Example: 0x1234 becomes 0x3412. The mask after >> 8 drops the sign bits that a negative
        // short carries.
        return (short) (((value & 0xff) << 8) | ((value >> 8) & 0xff));
    }

    /**
     * The value with its four bytes reversed.
     */
    public static int htonl(int value) {
        // Reverses the bytes whatever the CPU's order is.
        return Integer.reverseBytes(value);
    }
}
