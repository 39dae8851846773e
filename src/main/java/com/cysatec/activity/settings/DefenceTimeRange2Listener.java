/*
 * Receives the picked range for the second time slot. It writes the four values into the task2
 * fields, then renders them as formatTime hour and minute pairs in startTimeTv2 and endTimeTv2.
 */
package com.cysatec.activity.settings;

import com.cysatec.dialog.DialogHelper;

final class DefenceTimeRange2Listener
		implements DialogHelper.TimeRangeListener {

	final DefenceSettingActivity activity;

	DefenceTimeRange2Listener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeRangeChanged(int startHour, int startMin,
			int endHour, int endMin) {

		activity.task2StartHour = startHour;
		activity.task2StartMin = startMin;
		activity.task2EndHour = endHour;
		activity.task2EndMin = endMin;

		// Labels are built from the fields just set, so the fields and the labels always show the
		// same range. A range of 22,15 to 6,0 is kept exactly as picked.
		String sH = DefenceSettingActivity.formatTime(activity.task2StartHour);
		String sM = DefenceSettingActivity.formatTime(activity.task2StartMin);
		String eH = DefenceSettingActivity.formatTime(activity.task2EndHour);
		String eM = DefenceSettingActivity.formatTime(activity.task2EndMin);
		activity.startTimeTv2.setText(sH + ":" + sM);
		activity.endTimeTv2.setText(eH + ":" + eM);

	}
}
