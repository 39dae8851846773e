/*
 * Plain mutable holder whose public fields are read and written directly, with no accessors or
 * checks.
 */
package com.mp4;

/**
 * Per-recording audio fields. reset() returns every field to zero.
 */
public final class AudioState {
    public int sampleRate;
    public int channels;
    public int frameCount;
    public long timestamp;

    public final void reset() {
        this.sampleRate = 0;
        this.channels = 0;
        this.frameCount = 0;
        this.timestamp = 0L;
    }
}
