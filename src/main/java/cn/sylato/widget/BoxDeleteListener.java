/*
 * Forwards a click on one BoxListAdapter row to the adapter's swipe listener as onDel, passing the
 * row position fixed at construction.
 */
package cn.sylato.widget;

import android.view.View;

final class BoxDeleteListener implements android.view.View.OnClickListener {

    final int position;
    final BoxListAdapter adapter;
    BoxDeleteListener(BoxListAdapter adapter1, int i) {
        adapter = adapter1;
        position = i;
    }

    public final void onClick(View v) {
        adapter.mOnSwipeListener.onDel(position);
    }
}
