package cn.sylato.widget;

import android.view.View;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * Handles a delete click on a FriendExpandListAdapter item by closing any cached open swipe menu
 * and then calling onDel with the stored position; the adapter's swipe listener must be set
 * beforehand.
 */
final class FriendDeleteListener implements View.OnClickListener {

	final int position;
	final FriendExpandListAdapter adapter;
	FriendDeleteListener(FriendExpandListAdapter familylistadapter, int i) {
		adapter = familylistadapter;
		position = i;
	}

	public final void onClick(View v) {
		SwipeMenuLayout swipemenulayout = SwipeMenuLayout.getViewCache();
		if (swipemenulayout != null) {
			swipemenulayout.quickClose();
		}
		adapter.mOnSwipeListener.onDel(position);
	}

}
