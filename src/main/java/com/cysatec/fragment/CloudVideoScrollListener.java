/*
 * Loads the next page of cloud recordings when the list comes to rest at its end. onScroll stores
 * in pendingCount the number of rows up to the last visible one. When scrolling stops with that
 * count equal to retryCount, which the parser sets to the loaded item count, and totalCount says
 * more items exist, pageNo is advanced. The same device list and time range are then requested
 * again. Both steps are skipped while the adapter is downloading.
 */
package com.cysatec.fragment;

import android.util.Log;
import android.widget.AbsListView;

final class CloudVideoScrollListener implements AbsListView.OnScrollListener {

    final LoadAdapterTask holder;

    CloudVideoScrollListener(LoadAdapterTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!holder.fragment.videoAdapter.isDownloading) {
            Log.d(holder.fragment.logTag, "onScrollStateChanged:" + holder.fragment.pendingCount
                    + "." + holder.fragment.retryCount);
            if (holder.fragment.pendingCount == holder.fragment.retryCount
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                Log.d(holder.fragment.logTag, "onScrollStateChanged: 到底");
                if (holder.fragment.cloudFiles.size() > 0
                        && holder.fragment.totalCount > holder.fragment.cloudFiles.size()) {
                    holder.fragment.pageNo++;
                    holder.fragment.loadCloudSaveList(holder.fragment.deviceUids,
                            holder.fragment.startTimestamp, holder.fragment.endTimestamp);
                }
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!holder.fragment.videoAdapter.isDownloading) {
            holder.fragment.pendingCount = firstVisibleItem + visibleItemCount;
        }
    }
}
