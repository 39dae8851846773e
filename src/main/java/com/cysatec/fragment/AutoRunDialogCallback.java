/*
 * Handles the three outcomes of the auto-run prompt. Each one stores AUTOMANAGER as true and then
 * shows the guide, so the prompt's answer is recorded whatever the user picks.
 */
package com.cysatec.fragment;

import cn.sylato.util.ActivityManager;
import cn.sylato.util.IntentUtils;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.widget.DialogUtil;

final class AutoRunDialogCallback implements DialogUtil.DialogCallback {

	final MainCameraFragment fragment;

	AutoRunDialogCallback(MainCameraFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void commit() {

		// Only a plain commit clears the finish flag and opens the system auto-run page before the
		// guide is shown.
		ActivityManager.isFinishMainActivity=false;		

		PreferenceUtil.getInstance().putBoolean("AUTOMANAGER", true);					
		new IntentUtils(fragment.getActivity()).jumpAutoRunPage();

		fragment.showGuide();
	}

	@Override
	public void commit(String pwd) {

		PreferenceUtil.getInstance().putBoolean("AUTOMANAGER", true);		
		fragment.showGuide();
	}

	@Override
	public void cancel() {
		PreferenceUtil.getInstance().putBoolean("AUTOMANAGER", true);
		fragment.showGuide();						
	}
}
