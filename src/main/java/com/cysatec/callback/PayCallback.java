/*
 * Two callbacks: one carries the int result, the other takes no arguments.
 */
package com.cysatec.callback;

/**
 * The result of a payment (0 paid, -1 failed) and the close of the result screen.
 */
public interface PayCallback {
	void payResultCallback(int result);

	void payCompleteCallback();
}
