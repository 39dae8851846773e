/*
 * Taps on the right-hand drawable of an EditTextDrawable flip LoginActivity.flag_showpsd and then
 * call toggleShowpsd. Left-drawable taps do nothing.
 */
package cn.sylato.activity;

import cn.sylato.widget.EditTextDrawable;

final class LoginPasswordToggleListener implements EditTextDrawable.DrawableListener {
    final LoginActivity loginActivity;

    LoginPasswordToggleListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onLeft() {
    }

    @Override
    public final void onRight() {
        boolean showing = this.loginActivity.flag_showpsd;
        LoginActivity loginActivity = this.loginActivity;
        // The flag is inverted first, so toggleShowpsd is always called after flag_showpsd already
        // holds the new value.
        loginActivity.flag_showpsd = !showing;
        loginActivity.toggleShowpsd();
    }
}
