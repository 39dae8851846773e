/*
 * Posted to the video download handler once a video file's size is known, this sends the first
 * data request for that file. The request carries the handler's start time, segment count and
 * offset buffer, plus the total size held here.
 */
package cn.sylato.fragment;

final class DownloadSegmentRunnable implements Runnable {
    final LiveEventMessageHandler handler;
    final int totalSize;

    DownloadSegmentRunnable(LiveEventMessageHandler handler, int totalSize) {
        this.handler = handler;
        this.totalSize = totalSize;
    }

    public final void run() {
        this.handler.fragment.device.deviceStatus.sendFirmwarePacket(1, this.handler.fragment.videoDownloadHandler.startTime, this.handler.fragment.videoDownloadHandler.totalSegments, 0, this.totalSize, 0, this.handler.fragment.videoDownloadHandler.offsetIndexBuffer);
    }

}
