/*
 * Handles a delete click on a FamilyListAdapter row: with a swipe listener present, it snaps shut
 * any cached open swipe menu, then reports onDel with the stored position.
 */
package cn.sylato.widget;

import android.view.View;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

final class FamilyDeleteListener implements View.OnClickListener {

	final int position;
	final FamilyListAdapter adapter;
	FamilyDeleteListener(FamilyListAdapter familylistadapter, int i) {
		adapter = familylistadapter;
		position = i;
	}
	@Override
	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null) {
			SwipeMenuLayout swipemenulayout = SwipeMenuLayout.getViewCache();
			if (swipemenulayout != null) {
				swipemenulayout.quickClose();
			}
			// Both steps sit inside the listener check, so without a listener the menu is not
			// closed either.
			adapter.mOnSwipeListener.onDel(position);
		}
	}

}
