/*
 * OK handler for the work-mode dialog when the requested mode is 1. It stores the mode in the
 * database and in deviceInfo as both the current and the chosen mode. It then reconnects the
 * device and finishes the offline screen with RESULT_OK.
 */
package com.cysatec.activity.settings;

import android.view.View;

import cn.sylato.ucon.R;

import com.cysatec.database.DeviceDatabase;

final class WorkModeConfirmListener implements View.OnClickListener {
    final WorkModeHandler parent;
    
    WorkModeConfirmListener(final WorkModeHandler workModeHandler) {
        this.parent = workModeHandler;
    }

    @Override
    public void onClick(final View view) {
        new DeviceDatabase(parent.activity).updateWorkMode(parent.activity.deviceUid, parent.mode, parent.mode);
        parent.activity.deviceHolder.deviceInfo.uConWorkModeCur = parent.mode;
        parent.activity.deviceHolder.deviceInfo.uConWorkMode = parent.mode;
        final String[] workModes = parent.activity.getResources().getStringArray(R.array.work_mode);
        // The label comes from uConWorkModeNew, not from the mode just stored, and that index must
        // lie within the work_mode array.
        parent.activity.settingWorkModeTv.setText(workModes[parent.activity.deviceHolder.deviceInfo.uConWorkModeNew]);
        parent.activity.deviceHolder.connect();
        parent.activity.setResult(-1);
        parent.activity.finish();
    }
}
