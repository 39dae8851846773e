/*
 * Forwards a click on one BoxListAdapter row to the adapter's swipe listener as onDelBox, passing
 * the row position fixed at construction.
 */
package cn.sylato.widget;

import android.view.View;

final class BoxDeleteBoxListener implements android.view.View.OnClickListener {

    final int position;
    final BoxListAdapter adapter;
    BoxDeleteBoxListener(BoxListAdapter adapter1, int i) {
        adapter = adapter1;
        position = i;
    }

    public final void onClick(View v) {
        adapter.mOnSwipeListener.onDelBox(position);
    }
}
