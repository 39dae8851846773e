/*
 * Handler callback for DefenceSettingActivity. Message 0 pushes the activity's tasks into its
 * adapter. Message 1 reports success and closes the task panel only while that panel is visible,
 * so repeated 1s stay silent.
 */
package com.cysatec.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sylato.ucon.R;

final class DefenceSettingHandler implements Handler.Callback {
	final DefenceSettingActivity activity;

	DefenceSettingHandler(DefenceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.adapter.setData(activity.tasks);
				break;
			case 1:
				if (activity.taskLl.getVisibility() == View.VISIBLE) {
					activity.getHelper().showMessage(R.string.success);
					activity.taskLl.setVisibility(View.GONE);
				}
				break;
		}
		return false;
	}
}
