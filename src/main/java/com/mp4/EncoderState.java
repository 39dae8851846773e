/*
 * Holds a mutable bundle of public encoder counters, offsets and flags; reset() returns every
 * field to zero or false and zero-fills the two-element values array in place.
 */
package com.mp4;

import java.util.Arrays;

public final class EncoderState {
    public byte mode;
    public byte level;
    public byte type;
    public int count;
    public int size;
    public int position;
    public int index;
    public int offset;
    public int[] values = new int[2];
    public boolean ready;

    public final void reset() {
        this.ready = false;
        this.mode = 0;
        this.count = 0;
        this.type = 0;
        this.level = 0;
        this.offset = 0;
        this.size = 0;
        this.position = 0;
        this.index = 0;
        Arrays.fill(this.values, 0);
    }
}
