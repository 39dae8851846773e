/*
 * Handles stream control messages: code 0 restarts live video with the activity's streamType, and
 * code 1 asks the UI handler for the reconnect state (code 7).
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

final class StreamMessageHandler implements Handler.Callback {
    final LiveViewTemp activity;

    StreamMessageHandler(LiveViewTemp activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.device.stopVideo();
                activity.device.startVideo(activity.streamType);
                break;
            case 1:
                // Coming back from settings suppresses the reconnect prompt, and so does MP4 or
                // event playback.
                if (activity.isSettingBack) {
                    break;
                }
                if (!activity.isPlayMp4 && !activity.isPlayEvent) {
                    activity.uiHandler.sendEmptyMessage(7);
                }
                break;
        }
        return false;
    }
}
