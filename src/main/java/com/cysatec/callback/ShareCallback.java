/*
 * Share changes arrive with a Context; friend-list changes arrive with nothing.
 */
package com.cysatec.callback;

import android.content.Context;

/**
 * Told when a device share or a friend list has changed.
 */
public interface ShareCallback {
	void OnDeviceShareCallback(Context context);

	void OnDeviceFriendCallback();
}
