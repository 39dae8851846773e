/*
 * Forwards a debounced tap to AddCameraInfoActivity.showDeviceName, keeping the activity and
 * binding that created it.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class DeviceNameClickAction extends DebouncingOnClickListener {
	final AddCameraInfoActivity activity;
	final AddCameraInfoActivity_ViewBinding binding;
	
	DeviceNameClickAction(AddCameraInfoActivity_ViewBinding addCameraInfoActivity_ViewBinding,
							AddCameraInfoActivity addCameraInfoActivity) {
		this.binding = addCameraInfoActivity_ViewBinding;
        this.activity = addCameraInfoActivity;
    }

	/**
	 * Runs only while Butterknife's shared debounce flag is on, so a repeat tap in the same
	 * main-loop pass is ignored.
	 */
	@Override
	public final void doClick(View v) {
		this.activity.showDeviceName();
	}
}
