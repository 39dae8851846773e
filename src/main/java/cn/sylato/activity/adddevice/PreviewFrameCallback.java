/*
 * Receives each camera preview frame and posts it, with its size, as a DecodeFrameRunnable onto
 * decodeHandler, so decoding does not run in the camera callback.
 */
package cn.sylato.activity.adddevice;

import android.hardware.Camera;

/**
 * Hands one preview frame of the scanner to its decode thread.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {
    final CaptureActivity activity;

    PreviewFrameCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera parameters for each frame, since the byte array carries
        // no dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        this.activity.decodeHandler.post(new DecodeFrameRunnable(this.activity, data, size.width, size.height));
    }
}
