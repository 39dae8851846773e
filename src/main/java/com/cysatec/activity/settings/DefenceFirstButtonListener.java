package com.cysatec.activity.settings;

import android.view.View;

/**
 * The add button: appends an empty task and opens it for editing.
 */
final class DefenceFirstButtonListener implements View.OnClickListener {

	final DefenceSettingActivity activity;

	DefenceFirstButtonListener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DefenceSettingActivity.addTask(activity);
	}
}
