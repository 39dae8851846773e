/*
 * Maps each codec to the fixed numeric id that intVal returns. Each id is set once per constant in
 * its constructor.
 */
package com.velravik.sdk.device.constant;

/**
 * Codec of an AvData frame. intVal() is the codec id a Decoder is made for; H.264 is 1 and H.265
 * is 4, as SurfaceDecoder.decode takes them.
 */
public enum DataCode {
    H264(1),
    H265(4),
    H265_HISILICON(5),
    PCM(16),
    G711A(17);

    private final int value;

    DataCode(int value) {
        this.value = value;
    }

    public int intVal() {
        return value;
    }
}
