/*
 * Forwards a debounced tap to AddCameraManualActivity.addCamerae, keeping the activity and binding
 * that created it.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ManualAddCameraClickAction extends DebouncingOnClickListener {
	final AddCameraManualActivity activity;
	final AddCameraManualActivity_ViewBinding binding;
	
	ManualAddCameraClickAction(AddCameraManualActivity_ViewBinding addCameraManualActivity_ViewBinding,
								AddCameraManualActivity addCameraManualActivity) {
		this.binding = addCameraManualActivity_ViewBinding;
        this.activity = addCameraManualActivity;
    }
	
	/**
	 * Runs only while Butterknife's shared debounce flag is on, so a repeat tap in the same
	 * main-loop pass is ignored.
	 */
	@Override
	public final void doClick(View v) {
		this.activity.addCamerae();
	}
}
