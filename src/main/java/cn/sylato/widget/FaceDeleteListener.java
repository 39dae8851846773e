/*
 * Forwards a delete click on a FaceListAdapter row to the adapter's swipe listener as onDel with
 * the stored position; the click is ignored when no listener is set.
 */
package cn.sylato.widget;

import android.view.View;

final class FaceDeleteListener implements View.OnClickListener {

    final int position;
    final FaceListAdapter adapter;
    FaceDeleteListener(FaceListAdapter facelistadapter, int i) {
        adapter = facelistadapter;
        position = i;
    }

    public final void onClick(View v) {
        if (adapter.mOnSwipeListener != null)
            adapter.mOnSwipeListener.onDel(position);
    }

}
