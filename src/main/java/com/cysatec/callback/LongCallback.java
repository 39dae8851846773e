/*
 * A one-method listener taking a primitive long, so no boxing is needed.
 */
package com.cysatec.callback;

/**
 * Receives a long value, such as the duration of a recorded frame in milliseconds.
 */
public interface LongCallback {
	void onValue(long value);
}
