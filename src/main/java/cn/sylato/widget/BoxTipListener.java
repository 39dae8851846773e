/*
 * Forwards a click on one BoxListAdapter row to the adapter's swipe listener as onTip, passing
 * both the row position and the tip type fixed at construction.
 */
package cn.sylato.widget;

import android.view.View;

final class BoxTipListener implements android.view.View.OnClickListener {

    final int position;
    final int tipType;
    final BoxListAdapter adapter;
    BoxTipListener(BoxListAdapter adapter1, int i, int j) {
        adapter = adapter1;
        position = i;
        tipType = j;
    }

    public final void onClick(View v) {
        adapter.mOnSwipeListener.onTip(position, tipType);
    }
}
