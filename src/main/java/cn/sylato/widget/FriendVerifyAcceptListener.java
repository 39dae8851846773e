/*
 * Calls the swipe listener's onVerifyFriend with the fixed code "2" and the stored position; the
 * reject listener passes "3" instead.
 */
package cn.sylato.widget;

import android.view.View;

final class FriendVerifyAcceptListener implements View.OnClickListener {

	final int position;
	final FriendExpandListAdapter adapter;
	FriendVerifyAcceptListener(FriendExpandListAdapter familylistadapter, int pos) {
		adapter = familylistadapter;
		position = pos;
	}

	public final void onClick(View v) {
		adapter.mOnSwipeListener.onVerifyFriend("2", position);
	}

}
