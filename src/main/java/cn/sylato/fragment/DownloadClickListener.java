/*
 * Click handler for an event row's download control. Once the write-permission check passes, it
 * refuses to start while a video download is running. Otherwise it builds a new DownloadHandler
 * for the clicked event. It then either queues that handler behind a running image download or
 * asks the device for the file data at once. The row position comes from the clicked view's tag.
 */
package cn.sylato.fragment;

import android.util.Log;
import android.view.View;

import cn.sylato.base.BaseActivity;
import cn.sylato.bean.EventResult;
import cn.sylato.ucon.R;

final class DownloadClickListener implements View.OnClickListener {
  final EventListUpdater parent;

  DownloadClickListener(EventListUpdater parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(View view) {
    Log.d("app..", "start download>>>>");
    // Nothing happens unless requestPermission returns true for the write-permission request code.
    if (this.parent.owner.fragment.requestPermission(BaseActivity.CODE_FOR_WRITE_PERMISSION)) {
      if ((this.parent.owner.fragment.videoDownloadHandler != null) && (this.parent.owner.fragment.videoDownloadHandler.isDownloading)) {
        this.parent.owner.fragment.getHelper().showMessage(R.string.download_task);
        return;
      }
      // The tag must hold an Integer row index into eventFileList; any other tag makes the cast or
      // unboxing throw here.
      int position = ((Integer)view.getTag()).intValue();
      EventResult event = this.parent.owner.fragment.eventFileList.get(position);
      event.setFileType(1);
      // The new handler is stored before the image-download check, so a queued video keeps its
      // index, start time and file type 1 for whoever later sees hasPendingVideo.
      this.parent.owner.fragment.videoDownloadHandler = this.parent.owner.fragment.new DownloadHandler();
      this.parent.owner.fragment.videoDownloadHandler.fileIndex = position;
      this.parent.owner.fragment.videoDownloadHandler.startTime = event.getStTime();
      this.parent.owner.fragment.videoDownloadHandler.fileType = 1;
      // While an image download is running, the video download is only queued
      if ((this.parent.owner.fragment.imgDownloadHandler != null) && (this.parent.owner.fragment.imgDownloadHandler.isDownloading)) {
        this.parent.owner.fragment.videoDownloadHandler.hasPendingVideo = true;
        return;
      }
      this.parent.owner.fragment.device.deviceStatus.requestFileData(1, event.getStTime(), event.getLength(), event.getSrcEvent(), event.getSrcStatus());
    }
  }
}
