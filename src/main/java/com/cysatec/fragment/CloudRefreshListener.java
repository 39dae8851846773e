/*
 * Handles pull-to-refresh by restarting paging. When a device with info is selected, it also
 * reloads the current day, drops the cached calendar dialog and sets isLoading. RefreshResetTask,
 * posted 4000 ms later, clears isLoading and the spinner whether or not the load has finished.
 */
package com.cysatec.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

final class CloudRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CloudListFragment fragment;

    CloudRefreshListener(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        CloudListFragment.resetPageNo(fragment);

        if (fragment.deviceHolder != null && fragment.deviceHolder.deviceInfo != null) {
            fragment.loadDay(fragment.computeDayStart());
            fragment.dialogHelper.calendarDialog = null;
            fragment.isLoading = true;
        }

        fragment.loadHandler.postDelayed(new RefreshResetTask(this), 4000);
    }
}
