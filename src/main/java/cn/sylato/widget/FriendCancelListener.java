/*
 * Forwards a cancel click from a FriendExpandListAdapter item to the swipe listener's onCancel,
 * passing the two strings stored at construction in the same order; ignored without a listener.
 */
package cn.sylato.widget;

import android.view.View;

final class FriendCancelListener implements View.OnClickListener {

	final String firstValue;
	final String secondValue;
	final FriendExpandListAdapter adapter;
	FriendCancelListener(FriendExpandListAdapter familylistadapter, String first, String second) {
		adapter = familylistadapter;
		firstValue = first;
		secondValue = second;
	}

	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onCancel(firstValue, secondValue);
	}

}
