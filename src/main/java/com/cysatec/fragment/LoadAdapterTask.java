/*
 * Builds the cloud video adapter for the list fragment and wires it up. It first sends message 3
 * to loadHandler. The adapter is then made in one of two ways, depending on isFromLiveView, and
 * attached to videoListView with click, scroll and delete listeners. After that, local sync starts
 * and ossHandler receives 1000. An exception anywhere after the first message is printed, and the
 * remaining steps are skipped.
 */
package com.cysatec.fragment;

import cn.sylato.widget.CloudVideoAdapter;

final class LoadAdapterTask implements Runnable {

    final CloudListFragment fragment;

    LoadAdapterTask(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.loadHandler.sendEmptyMessage(3);
        try {
            // From live view the adapter gets the flag true and no select listener; otherwise the
            // fragment is passed in and also registered for selections.
            if (this.fragment.isFromLiveView) {
                this.fragment.videoAdapter = new CloudVideoAdapter(this.fragment.getActivity(),
                        this.fragment.deviceHolder.deviceInfo.workMode,
                        true,
                        this.fragment.loadHandler);
            } else {
                this.fragment.videoAdapter = new CloudVideoAdapter(this.fragment.getActivity(),
                        this.fragment.deviceHolder.deviceInfo.workMode,
                        this.fragment,
                        this.fragment.loadHandler,
                        false);
                this.fragment.videoAdapter.setOnSelectListener(this.fragment);
            }
            // The delete listener is set on both paths.
            this.fragment.videoAdapter.setOnDelListener(this.fragment);

            this.fragment.videoListView.setAdapter(this.fragment.videoAdapter);
            this.fragment.videoListView.setOnItemClickListener(this.fragment);
            // The scroll listener wraps this task, so it reaches the fragment through it.
            this.fragment.videoListView.setOnScrollListener(new CloudVideoScrollListener(this));
            CloudListFragment.startLocalSync(this.fragment, false, null);
            // Sent only once adapter, listeners and sync call have all gone through.
            this.fragment.ossHandler.sendEmptyMessage(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
