/*
 * Carries no data, so the listener must fetch the list itself.
 */
package com.cysatec.callback;

/**
 * Told by AdCallbackRelay when the device list should be fetched again.
 */
public interface AdCallback {
	void onAdEvent();
}
