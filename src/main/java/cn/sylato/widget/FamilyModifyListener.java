/*
 * Forwards a modify click on a FamilyListAdapter row to the swipe listener as onModify with the
 * stored position; ignored when no listener is set.
 */
package cn.sylato.widget;

import android.view.View;

final class FamilyModifyListener implements View.OnClickListener {

	final int position;
	final FamilyListAdapter adapter;
	FamilyModifyListener(FamilyListAdapter familylistadapter, int pos) {
		adapter = familylistadapter;
		position = pos;
	}

	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onModify(position);
	}

}
