/*
 * Receives the picked range for the fourth time slot. It records start and end hour and minute in
 * the task4 fields, then fills startTimeTv4 and endTimeTv4 with the formatTime output joined by
 * colons.
 */
package com.cysatec.activity.settings;

import com.cysatec.dialog.DialogHelper;

final class DefenceTimeRange4Listener
		implements DialogHelper.TimeRangeListener {

	final DefenceSettingActivity activity;

	DefenceTimeRange4Listener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeRangeChanged(int startHour, int startMin,
			int endHour, int endMin) {
		activity.task4StartHour = startHour;
		activity.task4StartMin = startMin;
		activity.task4EndHour = endHour;
		activity.task4EndMin = endMin;

		// The fields are written before the labels are built, so later reads of the task4 fields
		// get exactly what the picker returned, such as 7, 30, 9, 45.
		String sH = DefenceSettingActivity.formatTime(activity.task4StartHour);
		String sM = DefenceSettingActivity.formatTime(activity.task4StartMin);
		String eH = DefenceSettingActivity.formatTime(activity.task4EndHour);
		String eM = DefenceSettingActivity.formatTime(activity.task4EndMin);
		activity.startTimeTv4.setText(sH + ":" + sM);
		activity.endTimeTv4.setText(eH + ":" + eM);
	}
}
