/*
 * Sink for decoded frames to draw, keyed by device id and channel, with size, format and buffer.
 */
package com.velravik.video.callback;

import java.nio.ByteBuffer;

/**
 * Receives each decoded frame of a device, for drawing.
 */
public interface OnFigureOutFrameListener {
    void onFigureOutFrame(String deviceId, int channel, int width, int height, ByteBuffer buffer, long timeStamp, int format, int size);
}
