/*
 * Posted 4000 ms after a pull-to-refresh, it clears isLoading and stops the refresh spinner, and
 * skips the spinner when the layout is null.
 */
package com.cysatec.fragment;

final class RefreshResetTask implements Runnable {

    final CloudRefreshListener owner;

    RefreshResetTask(CloudRefreshListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.fragment.isLoading = false;
        if (owner.fragment.swipeRefresh != null) {
            owner.fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
