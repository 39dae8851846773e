/*
 * Forwards a click on an EventVideoAdapter row to the adapter's swipe listener as onItemClick with
 * the stored position; with no listener set the click is ignored.
 */
package cn.sylato.widget;

import android.view.View;

final class EventVideoClickListener implements android.view.View.OnClickListener {
	final int position;
	final EventVideoAdapter adapter;
	EventVideoClickListener(EventVideoAdapter eventvideoadapter, int i) {
		adapter = eventvideoadapter;
		position = i;
	}

	public final void onClick(View v) {
		if (adapter.mOnSwipeListener != null)
			adapter.mOnSwipeListener.onItemClick(position);
	}
}
