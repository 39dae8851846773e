/*
 * Forwards a click on a FriendExpandListAdapter item to the swipe listener's onPer, passing the
 * stored position and the permission string; the click is ignored without a listener.
 */
package cn.sylato.widget;

import android.view.View;

final class FriendPermissionListener implements View.OnClickListener {

	final String permission;
	final int position;
	final FriendExpandListAdapter adapter;
	FriendPermissionListener(FriendExpandListAdapter familylistadapter, int i, String s) {
		adapter = familylistadapter;
		position = i;
		permission = s;
	}

	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onPer(position, permission);
	}
}
