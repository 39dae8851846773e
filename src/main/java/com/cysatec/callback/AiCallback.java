/*
 * Single-method listener; every value, including the device uid in postData, is a string.
 */
package com.cysatec.callback;

/**
 * Receives an AI push result: the function name, its data and the posted data (the device uid).
 */
public interface AiCallback {
	void AiResultCallback(String funName, String data, String postData);
}
