/*
 * Handles a click on the add-device control: it clears the main-activity finish flag, then opens
 * the camera add flow when the fragment reports a family, or else the local add screen.
 */
package com.cysatec.fragment;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.adddevice.AddCameraMainActivity;
import cn.sylato.activity.local.LocalAddActivity;
import cn.sylato.util.ActivityManager;

final class AddDeviceClickListener implements View.OnClickListener {

	final MainCameraFragment fragment;

	AddDeviceClickListener(MainCameraFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {

		// The flag is cleared before either screen starts, so it is false whichever branch runs.
		ActivityManager.isFinishMainActivity=false;

		if(fragment.hasFamily()){

			Intent intent=new Intent(fragment.getActivity(),AddCameraMainActivity.class);

			fragment.startActivity(intent);

		}else{

			Intent intent=new Intent(fragment.getActivity(),LocalAddActivity.class);

			fragment.startActivity(intent);
		}
	}
}
