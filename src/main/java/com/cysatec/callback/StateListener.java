/*
 * Takes the same seven parameters as LoginListener.onStreamData, with the long presentation time
 * added last.
 */
package com.cysatec.callback;

/**
 * A video frame of a session: like LoginListener's audio frame, plus the presentation time.
 */
public interface StateListener {
	void onStreamDataExt(int p1, int p2, int p3, byte[] p4, int p5, byte[] p6, int p7, long p8);
}
