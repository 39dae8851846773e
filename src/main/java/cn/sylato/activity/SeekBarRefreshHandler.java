/*
 * Handler callback that asks the live view to refresh its seek bar when a message with what 31
 * arrives; other messages are ignored, and returning false passes every message on.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

final class SeekBarRefreshHandler implements Handler.Callback {
    SeekBarRefreshHandler(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 31) { //刷新seekBar
            liveViewTemp.refreshSeekBar();
        }
        return false;
    }

    final LiveViewTemp liveViewTemp;
}
