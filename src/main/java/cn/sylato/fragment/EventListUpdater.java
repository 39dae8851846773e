/*
 * Runnable that refreshes the event video list once loading is done. It hides the progress bar and
 * shows the empty-state layout when eventFileList has no entries. Otherwise it binds the list to
 * the adapter with a DownloadClickListener built from this runnable, shows the list and calls
 * showExistImg. When the device's downloadSd flag is 1, it also starts the image download.
 */
package cn.sylato.fragment;
import android.view.View;

import cn.sylato.ucon.R;

final class EventListUpdater implements Runnable {
  final LiveEventMessageHandler owner;

  EventListUpdater(LiveEventMessageHandler paramliveEventMessageHandler) {
    this.owner = paramliveEventMessageHandler;
  }

  @Override
  public final void run() {
    this.owner.fragment.mProgressBar.setVisibility(View.GONE);
    if (this.owner.fragment.eventFileList.size() == 0) {
      this.owner.fragment.video_tip_txt.setText(R.string.live_event_empty);
      this.owner.fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.VISIBLE);
      this.owner.fragment.video_list.setVisibility(View.GONE);
      return;
    }
    this.owner.fragment.mEventVideoAdapter.setData(this.owner.fragment.eventFileList, new DownloadClickListener(this));
    this.owner.fragment.video_list.setVisibility(View.VISIBLE);
    this.owner.fragment.rootView.findViewById(R.id.video_empty_ll).setVisibility(View.GONE);
    this.owner.fragment.showExistImg();
    if (this.owner.fragment.device.deviceInfo.downloadSd == 1)
      this.owner.fragment.downloadImage();
  }
}
