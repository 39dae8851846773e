/*
 * Butter Knife debounced click listener that forwards each accepted click to
 * MyAccountActivity.upload. The base class drops rapid repeat taps.
 */
package cn.sylato.activity.my.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class UploadClick extends DebouncingOnClickListener {
	final MyAccountActivity_ViewBinding binding;
	 final MyAccountActivity activity;

	 UploadClick(MyAccountActivity_ViewBinding binding, MyAccountActivity activity2) {
		this.binding = binding;
		this.activity = activity2;
	}

	@Override
	public final void doClick(View v) {
		activity.upload();
	}
}
