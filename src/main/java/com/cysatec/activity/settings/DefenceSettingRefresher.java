/*
 * Refresh step for DefenceSettingActivity: sends message 1 to its handler, then hides the add
 * button when exactly four tasks exist and shows it for any other count.
 */
package com.cysatec.activity.settings;

import android.view.View;

final class DefenceSettingRefresher implements Runnable {
    final DefenceSettingActivity activity;

    DefenceSettingRefresher(DefenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(1);
        if (this.activity.tasks.size() == 4) {
            this.activity.addBtn.setVisibility(View.GONE);
        } else {
            this.activity.addBtn.setVisibility(View.VISIBLE);
        }
    }
}
