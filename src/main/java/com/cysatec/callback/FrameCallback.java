/*
 * One callback with three int values, in command, channel, length order.
 */
package com.cysatec.callback;

/**
 * An audio/video stream command of a session: command, channel and length.
 */
public interface FrameCallback {
	void onFrame(int i, int j, int k);
}
