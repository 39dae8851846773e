/*
 * Runs on the decode thread with one frame's bytes and size and hands them to scanningFrame. The
 * outcome either ends the scan through mHandler or, by posting RequestFrameRunnable to the UI
 * thread, keeps the one-frame-at-a-time loop that PreviewFrameCallback starts.
 */
package cn.sylato.activity.adddevice;

import android.os.Message;

import com.google.zxing.Result;

/**
 * Decodes one preview frame on the decode thread. A read code goes to mHandler as message 1, as a
 * picked picture's does; otherwise the next frame is asked for.
 */
final class DecodeFrameRunnable implements Runnable {
    final CaptureActivity activity;
    final byte[] data;
    final int width;
    final int height;

    DecodeFrameRunnable(CaptureActivity activity, byte[] data, int width, int height) {
        this.activity = activity;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        Result result = this.activity.scanningFrame(this.data, this.width, this.height);
        // A code read while scanning is off is dropped and, like a failed read, leads to a request
        // for the next frame.
        if (result != null && this.activity.scanning) {
            Message message = this.activity.mHandler.obtainMessage();
            message.what = 1;
            // Only the text of the Result travels in obj.
            message.obj = result.getText();
            this.activity.mHandler.sendMessage(message);
        } else {
            this.activity.runOnUiThread(new RequestFrameRunnable(this.activity));
        }
    }
}
