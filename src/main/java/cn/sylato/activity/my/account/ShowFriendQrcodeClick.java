/*
 * Butter Knife debounced click listener that forwards each accepted click to
 * MyAccountActivity.showFriendQrcode. The base class drops rapid repeat taps.
 */
package cn.sylato.activity.my.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShowFriendQrcodeClick extends DebouncingOnClickListener {
	final MyAccountActivity_ViewBinding binding;
	 final MyAccountActivity activity;

	 ShowFriendQrcodeClick(MyAccountActivity_ViewBinding binding, MyAccountActivity activity2) {
		this.binding = binding;
		this.activity = activity2;
	}

	 @Override
	 public final void doClick(View v) {
		activity.showFriendQrcode();
	}
}
