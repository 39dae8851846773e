/*
 * One callback with seven positional parameters; the header and the payload are byte arrays, each
 * followed by its size.
 */
package com.cysatec.callback;

/**
 * An audio frame of a session: session, channel, sequence, header, header size, payload and its
 * size.
 */
public interface LoginListener {
	void onStreamData(int p1, int p2, int p3, byte[] p4, int p5, byte[] p6, int p7);
}
