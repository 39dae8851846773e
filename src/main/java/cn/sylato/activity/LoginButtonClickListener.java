/*
 * Forwards a click to LoginActivity.login(). Butter Knife's DebouncingOnClickListener drops repeat
 * clicks until the current one is handled, so doClick runs once per burst of taps.
 */
package cn.sylato.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginButtonClickListener extends DebouncingOnClickListener {
    final LoginActivity_ViewBinding binding;
    final LoginActivity loginActivity;

    LoginButtonClickListener(LoginActivity_ViewBinding loginActivity_ViewBinding, LoginActivity loginActivity) {
        this.binding = loginActivity_ViewBinding;
        this.loginActivity = loginActivity;
    }

    @Override
    public final void doClick(View view) {
        this.loginActivity.login();
    }
}
