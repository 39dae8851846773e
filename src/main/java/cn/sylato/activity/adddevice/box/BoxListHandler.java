/*
 * Turns numbered UI messages for the box list screen into dialog and adapter updates: 0 hides the
 * wait dialog and reloads the adapter from DeviceRegistry.pendingDevices, 1 hides it and reports a
 * connection failure, and 2 shows it.
 */
package cn.sylato.activity.adddevice.box;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import com.cysatec.cache.DeviceRegistry;

final class BoxListHandler implements Handler.Callback {
    final BoxListActivity activity;

    BoxListHandler(BoxListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // refresh the box list
            case 0: {
                activity.dismissWaitDialog();
                activity.adapter.setData(DeviceRegistry.pendingDevices);
                break;
            }
            // connection failed
            case 1: {
                activity.dismissWaitDialog();
                activity.getHelper().showMessage(R.string.connection_fail);
                break;
            }
            // connecting
            case 2:
                activity.showWaitDialog();
                break;
        }
        // Returning false lets the owning Handler's own handleMessage run as well; unknown message
        // codes reach this line with no effect.
        return false;
    }
}
