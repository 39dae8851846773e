/*
 * Posted with runOnUiThread by DecodeFrameRunnable after a failed or dropped read; calling
 * requestFrame keeps the scan loop going.
 */
package cn.sylato.activity.adddevice;

/**
 * Asks the scanner's camera for its next preview frame, on the UI thread.
 */
final class RequestFrameRunnable implements Runnable {
    final CaptureActivity activity;

    RequestFrameRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.requestFrame();
    }
}
