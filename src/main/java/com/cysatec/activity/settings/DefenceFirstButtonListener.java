package com.cysatec.activity.settings;

import android.view.View;

/**
 * Applies the edited task through updateTask.
 */
final class DefenceFirstButtonListener implements View.OnClickListener {

	final DefenceSettingActivity activity;

	DefenceFirstButtonListener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateTask();
	}
}
