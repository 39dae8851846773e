/*
 * Receives the picked range for the third time slot. It saves the start and end hour and minute in
 * the task3 fields and displays them, each part passed through formatTime, in startTimeTv3 and
 * endTimeTv3.
 */
package com.cysatec.activity.settings;

import com.cysatec.dialog.DialogHelper;

final class DefenceTimeRange3Listener
		implements DialogHelper.TimeRangeListener {

	final DefenceSettingActivity activity;

	DefenceTimeRange3Listener(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeRangeChanged(int startHour, int startMin,
			int endHour, int endMin) {
		activity.task3StartHour = startHour;
		activity.task3StartMin = startMin;
		activity.task3EndHour = endHour;
		activity.task3EndMin = endMin;

		// For example, 0,0 to 23,59 stores 0, 0, 23 and 59, and the end label becomes
		// formatTime(23) + ":" + formatTime(59).
		String sH = DefenceSettingActivity.formatTime(activity.task3StartHour);
		String sM = DefenceSettingActivity.formatTime(activity.task3StartMin);
		String eH = DefenceSettingActivity.formatTime(activity.task3EndHour);
		String eM = DefenceSettingActivity.formatTime(activity.task3EndMin);
		activity.startTimeTv3.setText(sH + ":" + sM);
		activity.endTimeTv3.setText(eH + ":" + eM);
	}
}
