/*
 * Forwards a modify click on a FaceListAdapter row to the adapter's swipe listener as onModify
 * with the stored position; it is ignored when no listener is set.
 */
package cn.sylato.widget;

import android.view.View;

final class FaceModifyListener implements View.OnClickListener {

    final int position;
    final FaceListAdapter adapter;
    FaceModifyListener(FaceListAdapter facelistadapter, int pos) {
        adapter = facelistadapter;
        position = pos;
    }

    public final void onClick(View v) {
        if (adapter.mOnSwipeListener != null)
            adapter.mOnSwipeListener.onModify(position);
    }

}
