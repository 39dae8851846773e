/*
 * Runs the once-a-second countdown on RegisterValidateActivity's send button, sharing that
 * activity's count field and handler.
 */
package cn.sylato.activity.register;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

final class CountdownCallback implements Handler.Callback {
    final RegisterValidateActivity activity;

    CountdownCallback(RegisterValidateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        activity.sendValidBtn.setText(String.format(activity.getString(R.string.register_validate_count), activity.count));
        // The next tick is queued before the zero check so that removeMessages below can cancel
        // it; starting from 60, the label shows 60 down to 0 and then resets.
        activity.handler.sendEmptyMessageDelayed(0, 1000L);
        if (activity.count == 0) {
            activity.sendValidBtn.setEnabled(true);
            activity.sendValidBtn.setText(R.string.register_validate_send);
            activity.handler.removeMessages(0);
        }
        activity.count--;
        return false;
    }
}
