/*
 * Forwards a click to LoginActivity.gotoRegister(). The Butter Knife debouncing superclass lets
 * through only one of several rapid taps.
 */
package cn.sylato.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginRegisterClickListener extends DebouncingOnClickListener {
    final LoginActivity_ViewBinding binding;
    final LoginActivity loginActivity;

    LoginRegisterClickListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
        this.binding = loginActivity_ViewBinding;
        this.loginActivity = loginActivity;
    }

    @Override
    public final void doClick(View view) {
        this.loginActivity.gotoRegister();
    }
}
