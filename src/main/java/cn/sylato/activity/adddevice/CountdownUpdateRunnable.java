/*
 * Runs on the UI thread once per countdown tick. It lowers the activity's remaining time by one
 * and shows that time on the confirm button.
 */
package cn.sylato.activity.adddevice;

import cn.sylato.ucon.R;

final class CountdownUpdateRunnable implements Runnable {
    CountdownUpdateRunnable(CountdownTask countdownTask) {
        task = countdownTask;
    }

    public final void run() {
        task.activity.time--;
            task.activity.yesBtn.setText(String.valueOf(task.activity.time));
            // At zero or below, the number is replaced by a label and the button becomes usable.
            // For example, time 1 drops to 0, briefly shows "0", then shows "next" for 4G devices
            // or "yes" otherwise.
            if (task.activity.time <= 0) {
                task.activity.yesBtn.setEnabled(true);
                task.activity.yesBtn.setAlpha(1.0F);
                if (task.activity.is4GDevice)
                    task.activity.yesBtn.setText(R.string.next);
                else
                    task.activity.yesBtn.setText(R.string.yes);
            }
    }

    final CountdownTask task;
}
