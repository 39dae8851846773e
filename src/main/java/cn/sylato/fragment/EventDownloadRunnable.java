package cn.sylato.fragment;

/**
 * Requests a partial download using the start time, length and extra parameter held by
 * imgDownloadHandler, plus index.
 */
final class EventDownloadRunnable implements Runnable {
  final int index;
  final LiveEventMessageHandler owner;

  EventDownloadRunnable(LiveEventMessageHandler paramliveEventMessageHandler, int paramInt) {
    this.owner = paramliveEventMessageHandler;
    this.index = paramInt;
  }

  @Override
  public final void run() {
    this.owner.fragment.device.fileClient.requestPartDownload(2, this.owner.fragment.imgDownloadHandler.startTime, this.owner.fragment.imgDownloadHandler.fileLength, 0, this.index, 0, this.owner.fragment.imgDownloadHandler.extraParam);
  }
}
