/*
 * Two callbacks keyed by a user id string: one passes an int frame size, the other a byte array.
 */
package com.cysatec.callback;

/**
 * What the P4P client reports for a device uid through StreamCallbackRelay: a state code, and the
 * login reply with the device's information block.
 */
public interface AudioFrameListener {
	void onAudioFrame(String userId, int frameSize);

	void onAudioData(String userId, byte[] data);
}
