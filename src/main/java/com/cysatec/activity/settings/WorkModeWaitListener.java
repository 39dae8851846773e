/*
 * OK handler of the dialog for a switch to any mode other than 1. It shows the wait label, sets
 * deviceInfo's current mode to 1, passes 1 and targetMode to DeviceDatabase.updateWorkMode, and
 * finishes with RESULT_OK without reconnecting.
 */
package com.cysatec.activity.settings;

import android.app.Activity;
import android.view.View;

import cn.sylato.ucon.R;

import com.cysatec.database.DeviceDatabase;

final class WorkModeWaitListener implements View.OnClickListener {

	final WorkModeResponseHandler responseHandler;

	WorkModeWaitListener(WorkModeResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void onClick(View v) {
		responseHandler.activity.settingWorkModeTv
				.setText(R.string.setting_workmode_wait);
		responseHandler.activity.deviceInfo.uConWorkModeCur = 1;

		DeviceDatabase db = new DeviceDatabase(responseHandler.activity);

		db.updateWorkMode(responseHandler.activity.deviceUid, 1,
				responseHandler.targetMode);

		responseHandler.activity.setResult(Activity.RESULT_OK);
		responseHandler.activity.finish();
	}
}
