/*
 * Sink for decoded frames, giving the channel, time stamp, size, format, buffer and byte count.
 */
package com.velravik.video.callback;

import java.nio.ByteBuffer;

/**
 * Receives each decoded frame of a channel.
 */
public interface OnDecodedDataCallback {
    void onDecodedData(int channel, long timeStamp, int width, int height, ByteBuffer buffer, int format, int size);
}
