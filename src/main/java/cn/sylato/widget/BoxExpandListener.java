/*
 * Forwards a click on one BoxListAdapter row to the adapter's swipe listener as onExpand, passing
 * the row position fixed at construction.
 */
package cn.sylato.widget;

import android.view.View;

final class BoxExpandListener implements android.view.View.OnClickListener {

	final int position;
	final BoxListAdapter adapter;

	BoxExpandListener(BoxListAdapter boxListAdapter, int position) {
		this.adapter = boxListAdapter;
		this.position = position;
	}

	public final void onClick(View v) {
		adapter.mOnSwipeListener.onExpand(position);
	}
}
