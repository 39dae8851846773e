/*
 * Swipe-refresh handler: unless a refresh is already running, it reloads devices and requests the
 * family list, and it always schedules the spinner to stop 4 seconds later.
 */
package com.cysatec.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MainCameraFragment fragment;

    RefreshListener(MainCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (!this.fragment.refreshing) {
            this.fragment.reloadDevices();
            this.fragment.requestFamilyList();
        }
        // Posted even when the reloads were skipped, so each swipe gets its own stop.
        new Handler().postDelayed(new StopRefreshTask(this), 4000L);
    }
}
