/*
 * Parses a device reply into three little-endian header ints followed by a copy of the day-flag
 * bytes.
 */
package com.calendar.event;

/**
 * The device's reply to an event-calendar request (IO-control 259): which days of the month
 * have recorded events. Layout, little endian: startTime (int, s), endTime (int, s),
 * dayByteCount (int), then dayByteCount bytes of flags, one bit per day with the most
 * significant bit first (bit 7 of byte 0 is day 1).
 */
public class MonthEventData {

    public int startTime;
    public int endTime;
    public int dayByteCount;
    public byte[] dayFlags;

    public MonthEventData(byte[] data) {
        startTime = readInt(data, 0);
        endTime = readInt(data, 4);
        int count = readInt(data, 8);
        // A count larger than the bytes that arrived is cut to what is there.
        dayByteCount = Math.max(0, Math.min(count, data.length - 12));
        dayFlags = new byte[dayByteCount];
        System.arraycopy(data, 12, dayFlags, 0, dayByteCount);
    }

    private static int readInt(byte[] data, int offset) {
        if (data.length < offset + 4) {
            return 0;
        }
        // Masking each byte with 0xff stops sign extension; the bytes 01 02 00 00 give 513.
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }
}
