/*
 * Groups an EncoderState and an AudioState and resets both together, including once at
 * construction.
 */
package com.mp4;

public final class Mp4State {
    public EncoderState encoderState = new EncoderState();
    public AudioState audioState = new AudioState();
    public Mp4State() {
        this.reset();
    }

    public final void reset() {
        this.encoderState.reset();
        this.audioState.reset();
    }
}
