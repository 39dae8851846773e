/*
 * Handler callback that calls getEvent on the activity for message 0 and getCloudSave for message
 * 1; any other code does nothing.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

final class EventLoadHandler implements Handler.Callback {
    final LiveViewTemp activity;

    EventLoadHandler(LiveViewTemp activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.getEvent();
                break;
            case 1:
                activity.getCloudSave();
                break;
        }
        // Returning false lets the owning Handler's own handleMessage run as well.
        return false;
    }
}
