/*
 * Receives the picked range for the first time slot. It stores the start and end hour and minute
 * in the activity's task1 fields, then shows each end as an hour and minute pair built with
 * formatTime in startTimeTv1 and endTimeTv1.
 */
package com.cysatec.activity.settings;

import com.cysatec.dialog.DialogHelper;

final class DefenceTimeRange1Listener
		implements DialogHelper.TimeRangeListener {

	final DefenceSettingActivity activity;

	DefenceTimeRange1Listener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeRangeChanged(int startHour, int startMin,
			int endHour, int endMin) {

		activity.task1StartHour = startHour;
		activity.task1StartMin = startMin;
		activity.task1EndHour = endHour;
		activity.task1EndMin = endMin;

		// For example, a range of 8,0 to 17,30 stores 8, 0, 17 and 30, and labels the start
		// formatTime(8) + ":" + formatTime(0).
		String sH = DefenceSettingActivity.formatTime(activity.task1StartHour);
		String sM = DefenceSettingActivity.formatTime(activity.task1StartMin);
		String eH = DefenceSettingActivity.formatTime(activity.task1EndHour);
		String eM = DefenceSettingActivity.formatTime(activity.task1EndMin);
		activity.startTimeTv1.setText(sH + ":" + sM);
		activity.endTimeTv1.setText(eH + ":" + eM);
	}
}
