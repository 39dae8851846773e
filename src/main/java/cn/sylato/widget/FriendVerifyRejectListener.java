/*
 * Calls the swipe listener's onVerifyFriend with the fixed code "3" and the stored position; the
 * accept listener passes "2" instead.
 */
package cn.sylato.widget;

import android.view.View;

final class FriendVerifyRejectListener implements View.OnClickListener {

	final int position;
	final FriendExpandListAdapter adapter;
	FriendVerifyRejectListener(FriendExpandListAdapter familylistadapter, int pos) {
		adapter = familylistadapter;
		position = pos;
	}

	public final void onClick(View v) {
		adapter.mOnSwipeListener.onVerifyFriend("3", position);
	}

}
