/*
 * Handles a delete click on a CloudVideoAdapter row: when the adapter has a swipe listener, it
 * first snaps shut any cached open swipe menu, then reports onDel with the stored position.
 */
package cn.sylato.widget;

import android.view.View;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

final class CloudVideoDeleteListener implements android.view.View.OnClickListener {

    final int position;
    final CloudVideoAdapter adapter;
    CloudVideoDeleteListener(CloudVideoAdapter cloudvideoadapter, int i) {
        adapter = cloudvideoadapter;
        position = i;
    }
    @Override
    public final void onClick(View v) {
        if (adapter.mOnSwipeListener != null) {
            SwipeMenuLayout swipemenulayout = SwipeMenuLayout.getViewCache();
            if (swipemenulayout != null) {
                swipemenulayout.quickClose();
            }
            // onDel runs only after the menu close and only inside the listener check, so with no
            // listener neither step happens.
            adapter.mOnSwipeListener.onDel(position);
        }
    }
}
