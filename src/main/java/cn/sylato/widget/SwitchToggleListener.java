/*
 * Toggles a switch between two states held in the clicked view's Integer tag. With tag 1 it shows
 * the switch-on image, writes 0 to the device status switch value and videoToSd, and sets the tag
 * to 0; any other tag does the reverse with the off image and value 1.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.sylato.ucon.R;

final class SwitchToggleListener implements View.OnClickListener {

	final ImageView imageView;
	final com.cysatec.CameraConnection device;
	final Context context;
	final DialogUtil util;
	SwitchToggleListener(DialogUtil dialog, ImageView imageview, Context context1, com.cysatec.CameraConnection cameraconnection) {
		util = dialog;
		imageView = imageview;
		context = context1;
		device = cameraconnection;
	}

	public final void onClick(View v) {
		// The tag must already hold an Integer; a missing or non-Integer tag fails on the cast or
		// unboxing.
		int status = ((Integer) v.getTag()).intValue();
		// Example: tag 1 gives the on image with values 0, and the next click then sees 0 and
		// gives the off image with values 1.
		if (status == 1) {
			imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.live_btn_switch_on));
			device.deviceStatus.setSwitchValue(0);
			device.deviceStatus.videoToSd = 0;
			v.setTag(Integer.valueOf(0));
		} else {
			imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.live_btn_switch_off));
			device.deviceStatus.setSwitchValue(1);
			device.deviceStatus.videoToSd = 1;
			v.setTag(Integer.valueOf(1));
		}
	}

}
