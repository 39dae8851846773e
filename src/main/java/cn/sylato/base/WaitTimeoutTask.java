/*
 * Timer task scheduled with each showing of the wait dialog, firing when its timeout runs out.
 */
package cn.sylato.base;

import java.util.TimerTask;

final class WaitTimeoutTask extends TimerTask {

    final BaseActivity activity;

    WaitTimeoutTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Timer tasks run on the Timer's own thread, so the work is handed to the UI thread.
        activity.runOnUiThread(new WaitTimeoutRunnable(this));
    }
}
