/*
 * Carries one audio or video frame between the data callbacks, distribution and decoding, and
 * every field is read through a getter. Only the codec, the key-frame value and the interrupt mark
 * have setters.
 */
package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.DataCode;

/**
 * One audio or video frame of a device channel: its bytes, codec, key-frame mark, frame type and
 * time stamp. A frame marked by setGentleInterrupt carries no data; it tells a decoder thread to
 * stop after the frames queued before it.
 */
public class AvData {
    private int ch_no;
    private byte[] data;
    private DataCode data_code;
    private int key_frame;
    private int type;
    private long time_stamp;
    private boolean gentleInterrupt;

    public int getCh_no() {
        return ch_no;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * A frame with no bytes counts as 0, as a gentle-interrupt marker does, so callers need no
     * null check before using the size.
     */
    public int getSize() {
        return data == null ? 0 : data.length;
    }

    public DataCode getData_code() {
        return data_code;
    }

    public void setData_code(DataCode data_code) {
        this.data_code = data_code;
    }

    public int getKey_frame() {
        return key_frame;
    }

    public void setKey_frame(int key_frame) {
        this.key_frame = key_frame;
    }

    public int getType() {
        return type;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public boolean isGentleInterrupt() {
        return gentleInterrupt;
    }

    /**
     * The mark can only be set. No method clears it, so a marked frame stays a marker for good.
     */
    public void setGentleInterrupt() {
        this.gentleInterrupt = true;
    }
}
