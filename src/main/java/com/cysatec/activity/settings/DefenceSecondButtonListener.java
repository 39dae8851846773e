package com.cysatec.activity.settings;

import android.view.View;

/**
 * The add-time button: shows the next hidden time range of the open task.
 */
final class DefenceSecondButtonListener implements View.OnClickListener {

	final DefenceSettingActivity activity;

	DefenceSecondButtonListener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DefenceSettingActivity.addTimeLayout(activity);
	}
}
