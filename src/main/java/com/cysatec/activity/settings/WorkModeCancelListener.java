/*
 * OK handler for the work-mode dialog when the requested mode is not 1. It shows a waiting text,
 * sets the current mode to 1, and stores 1 and the requested mode in the database. It then
 * finishes the offline screen with RESULT_OK.
 */
package com.cysatec.activity.settings;

import android.view.View;

import cn.sylato.ucon.R;

import com.cysatec.database.DeviceDatabase;

final class WorkModeCancelListener implements View.OnClickListener {
    final WorkModeHandler parent;
    
    WorkModeCancelListener(final WorkModeHandler workModeHandler) {
        this.parent = workModeHandler;
    }

    @Override
    public void onClick(final View view) {
        parent.activity.settingWorkModeTv.setText(R.string.setting_workmode_wait);
        parent.activity.deviceHolder.deviceInfo.uConWorkModeCur = 1;
        new DeviceDatabase(parent.activity).updateWorkMode(parent.activity.deviceUid, 1, parent.mode);
        parent.activity.setResult(-1);
        parent.activity.finish();
    }
}
