/*
 * Per-channel sink for distributed frames, with release to let its owner free it.
 */
package com.velravik.video.callback;

import com.velravik.sdk.device.bean.AvData;

/**
 * Takes the frames a DistributeController hands out for one channel.
 */
public interface DistributeCallback {
    void onDistributeAvData(String deviceId, AvData avData);

    void release();
}
