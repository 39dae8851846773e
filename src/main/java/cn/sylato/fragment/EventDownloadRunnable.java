package cn.sylato.fragment;

/**
 * Requests the packets of a thumbnail using the start time, segment count and index buffer held by
 * imgDownloadHandler, plus its size.
 */
final class EventDownloadRunnable implements Runnable {
  final int index;
  final LiveEventMessageHandler owner;

  EventDownloadRunnable(LiveEventMessageHandler owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run() {
    this.owner.fragment.device.deviceStatus.sendFirmwarePacket(2, this.owner.fragment.imgDownloadHandler.startTime, this.owner.fragment.imgDownloadHandler.totalSegments, 0, this.index, 0, this.owner.fragment.imgDownloadHandler.offsetIndexBuffer);
  }
}
