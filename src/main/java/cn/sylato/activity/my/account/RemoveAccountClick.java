/*
 * Butter Knife debounced click listener that forwards each accepted click to
 * MyAccountActivityRemove.removeAccount. The base class drops rapid repeat taps.
 */
package cn.sylato.activity.my.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RemoveAccountClick extends DebouncingOnClickListener {
	final MyAccountActivityRemove_ViewBinding binding;
	 final MyAccountActivityRemove activity;

	 RemoveAccountClick(MyAccountActivityRemove_ViewBinding binding, MyAccountActivityRemove activity2) {
		this.binding = binding;
		this.activity = activity2;
	}

	 @Override
	 public final void doClick(View view) {
		activity.removeAccount();
	}
}
