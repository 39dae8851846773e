/*
 * A timer tick for the camera-ready countdown that posts CountdownUpdateRunnable to the activity's
 * UI thread, because the button it changes may only be touched there.
 */
package cn.sylato.activity.adddevice;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
    CountdownTask(AddCarmeraReadyActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.runOnUiThread(new CountdownUpdateRunnable(this));
    }

    final AddCarmeraReadyActivity activity;
}
