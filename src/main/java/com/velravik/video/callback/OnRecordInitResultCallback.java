/*
 * Reports the result of starting a recording, with one method each for success and failure.
 */
package com.velravik.video.callback;

/**
 * Told whether a recording could be started.
 */
public interface OnRecordInitResultCallback {
    void onRecordInitSucess();

    void onRecordInitFailure();
}
