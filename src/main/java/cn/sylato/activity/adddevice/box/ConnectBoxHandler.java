/*
 * Handler callback that calls connecctBox on BoxWireReady for any message, whatever its what
 * value, and returns false.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;

final class ConnectBoxHandler implements Handler.Callback {
    final BoxWireReady activity;

    ConnectBoxHandler(BoxWireReady activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        activity.connecctBox();
        return false;
    }
}
