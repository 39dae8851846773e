/*
 * Opens the task editor for a tapped row. It shows taskLl, stores the row position as selectedTask
 * and then calls showTask, which therefore sees the new selection.
 */
package com.cysatec.activity.settings;

import android.view.View;
import android.widget.AdapterView;

final class DefenceItemClickListener implements AdapterView.OnItemClickListener {

    final DefenceSettingActivity activity;

    DefenceItemClickListener(DefenceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.taskLl.setVisibility(View.VISIBLE);
        activity.selectedTask = position;
        activity.showTask();
    }
}
