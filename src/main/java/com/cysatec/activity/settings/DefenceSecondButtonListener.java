package com.cysatec.activity.settings;

import android.view.View;

/**
 * Persists the tasks through saveTask.
 */
final class DefenceSecondButtonListener implements View.OnClickListener {

	final DefenceSettingActivity activity;

	DefenceSecondButtonListener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveTask();
	}
}
