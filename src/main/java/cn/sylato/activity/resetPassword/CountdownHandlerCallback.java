/*
 * Runs one tick of the send-code countdown on the activity's handler: it shows the current count
 * on the button, queues the next tick one second later and then decrements count.
 */
package cn.sylato.activity.resetPassword;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

final class CountdownHandlerCallback implements Handler.Callback {
    private final ResetPasswordMainActivity activity;

    CountdownHandlerCallback(ResetPasswordMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        activity.validateBtn.setText(String.format(activity.getString(R.string.register_validate_count), activity.count));
        activity.handler.sendEmptyMessageDelayed(0, 1000L);
        // At zero, stopCount removes the tick that was just queued, so the loop ends and the
        // button is enabled again; starting from 60, the last value shown is 0.
        if (activity.count == 0) {
            activity.stopCount();
        }
        activity.count--;
        return false;
    }
}
