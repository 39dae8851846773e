/*
 * OK handler of the dialog shown after a successful switch to mode 1. It writes targetMode as both
 * values in DeviceDatabase and into deviceInfo's current and work mode, relabels the work mode
 * row, reconnects the device holder and finishes with RESULT_OK.
 */
package com.cysatec.activity.settings;

import android.app.Activity;
import android.view.View;

import cn.sylato.ucon.R;

import com.cysatec.database.DeviceDatabase;

final class WorkModeConfirmListener2 implements View.OnClickListener {

	final WorkModeResponseHandler responseHandler;

	WorkModeConfirmListener2(WorkModeResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void onClick(View v) {
		DeviceDatabase db = new DeviceDatabase(responseHandler.activity);

		db.updateWorkMode(responseHandler.activity.deviceUid,
				responseHandler.targetMode, responseHandler.targetMode);
		responseHandler.activity.deviceInfo.uConWorkModeCur = responseHandler.targetMode;
		responseHandler.activity.deviceInfo.uConWorkMode = responseHandler.targetMode;

		String[] t2 = responseHandler.activity.getResources().getStringArray(R.array.work_mode);
		// The label is indexed by uConWorkModeNew, so that field must hold a valid work_mode
		// index.
		responseHandler.activity.settingWorkModeTv
				.setText(t2[responseHandler.activity.deviceInfo.uConWorkModeNew]);

		responseHandler.activity.deviceHolder.connect();

		responseHandler.activity.setResult(Activity.RESULT_OK);
		responseHandler.activity.finish();
	}
}
