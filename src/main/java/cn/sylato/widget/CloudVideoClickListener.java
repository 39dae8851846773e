/*
 * Forwards a click on a CloudVideoAdapter row to the adapter's swipe listener as onItemClick with
 * the stored position; when no listener is set, the click does nothing.
 */
package cn.sylato.widget;

import android.view.View;

final class CloudVideoClickListener implements android.view.View.OnClickListener {

    final int position;
    final CloudVideoAdapter adapter;
    CloudVideoClickListener(CloudVideoAdapter cloudvideoadapter, int i) {
        adapter = cloudvideoadapter;
        position = i;
    }

    public final void onClick(View v) {
        if (adapter.mOnSwipeListener != null)
            adapter.mOnSwipeListener.onItemClick(position);
    }
}
