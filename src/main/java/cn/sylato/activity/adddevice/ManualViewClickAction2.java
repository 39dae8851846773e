/*
 * Forwards a debounced tap, with the tapped view, to AddCameraManualActivity.onViewClicked,
 * keeping the activity and binding that created it.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ManualViewClickAction2 extends DebouncingOnClickListener {
	final AddCameraManualActivity activity;
	final AddCameraManualActivity_ViewBinding binding;
	
	ManualViewClickAction2(AddCameraManualActivity_ViewBinding addCameraManualActivity_ViewBinding,
							AddCameraManualActivity addCameraManualActivity) {
		this.binding = addCameraManualActivity_ViewBinding;
        this.activity = addCameraManualActivity;
    }

	/**
	 * Runs only while Butterknife's shared debounce flag is on, so a repeat tap in the same
	 * main-loop pass is dropped.
	 */
	@Override
	public final void doClick(View v) {
		this.activity.onViewClicked(v);
	}
}
