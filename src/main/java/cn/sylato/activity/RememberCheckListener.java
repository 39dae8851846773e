/*
 * Copies the checkbox state into LoginActivity.isChecked on every change, so the field tracks the
 * box's latest value.
 */
package cn.sylato.activity;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final  LoginActivity activity;
	
	RememberCheckListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.isChecked = true;
		} else {
			activity.isChecked = false;
		}
	}

};
