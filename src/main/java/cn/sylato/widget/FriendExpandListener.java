/*
 * Forwards a click on a FriendExpandListAdapter item to the swipe listener's onExpand with the
 * stored position; the listener must be set before any click.
 */
package cn.sylato.widget;

import android.view.View;

final class FriendExpandListener implements View.OnClickListener {

	final int position;
	final FriendExpandListAdapter adapter;
	FriendExpandListener(FriendExpandListAdapter familylistadapter, int pos) {
		adapter = familylistadapter;
		position = pos;
	}

	public final void onClick(View v) {
		adapter.mOnSwipeListener.onExpand(position);
	}

}
