/*
 * Butter Knife debounced click listener that forwards each accepted click to
 * MyAccountActivitySafe.gotoRemove. The base class drops rapid repeat taps.
 */
package cn.sylato.activity.my.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GotoRemoveClick extends DebouncingOnClickListener {
	final MyAccountActivitySafe_ViewBinding binding;
	final MyAccountActivitySafe activity;

	GotoRemoveClick(MyAccountActivitySafe_ViewBinding binding, MyAccountActivitySafe activity2) {
		this.binding = binding;
		this.activity = activity2;
	}

	@Override
	public final void doClick(View view) {
		activity.gotoRemove();
	}
}
