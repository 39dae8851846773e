/*
 * Controls recording. Start takes a file path, a channel and a result callback; stop ends it;
 * audio frames arrive for recording.
 */
package com.velravik.video.callback;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Starts and stops recording a channel, and takes the audio frames to record.
 */
public interface OnRecordCmdCallback {
    void onAudioDataReceive(String deviceId, MsgType msgType, AvData avData);

    void onStartRecord(String filePath, int channel, OnRecordInitResultCallback callback);

    void onStopRecord();
}
