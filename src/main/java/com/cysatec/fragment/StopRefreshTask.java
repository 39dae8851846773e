/*
 * Runnable posted by RefreshListener that ends the swipe-refresh state through the fragment's
 * stopRefreshing.
 */
package com.cysatec.fragment;

final class StopRefreshTask implements Runnable {

    final RefreshListener refreshListener;

    StopRefreshTask(RefreshListener view) {
        this.refreshListener = view;
    }

    @Override
    public final void run() {
        this.refreshListener.fragment.stopRefreshing();
    }
}
