package cn.sylato.fragment;

final class DownloadSegmentRunnable implements Runnable {
    final LiveEventMessageHandler handler;
    final int totalSize;

    DownloadSegmentRunnable(LiveEventMessageHandler handler, int totalSize) {
        this.handler = handler;
        this.totalSize = totalSize;
    }

    public final void run() {
        this.handler.fragment.device.ioCtrl.requestFileData(1, this.handler.fragment.videoDownloadHandler.fileTime, this.handler.fragment.videoDownloadHandler.totalSegments, 0, this.totalSize, 0, this.handler.fragment.videoDownloadHandler.fileFlag);
    }

}
