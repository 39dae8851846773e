/*
 * Sends a tap on the bound view to RegisterNameActivity.goLogin. ButterKnife's debouncing base
 * calls doClick and drops a second tap that arrives before it re-enables clicks.
 */
package cn.sylato.activity.register;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginClickListener extends DebouncingOnClickListener {
    final RegisterNameActivity_ViewBinding binding;
    final RegisterNameActivity target;

    LoginClickListener(RegisterNameActivity_ViewBinding registerNameActivity_ViewBinding, RegisterNameActivity registerNameActivity) {
        this.binding = registerNameActivity_ViewBinding;
        this.target = registerNameActivity;
    }

    @Override
    public final void doClick(View view) {
        this.target.goLogin();
    }
}
