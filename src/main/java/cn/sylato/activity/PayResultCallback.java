/*
 * Turns a payment result posted as message 99 into the result screen; all other messages are
 * ignored.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

final class PayResultCallback implements Handler.Callback {

    final SimCardServiceActivity activity;

    PayResultCallback(SimCardServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 99:
                String resultStatus = (String) msg.obj;
                // The check is case-sensitive: only a status containing "Success" counts as paid.
                if (resultStatus.contains("Success")) {
                    activity.goPayResult(true);
                } else {
                    activity.goPayResult(false);
                }
                break;
        }
        return false;

    }
}
