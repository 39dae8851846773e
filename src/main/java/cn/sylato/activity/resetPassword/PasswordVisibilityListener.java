/*
 * Flips the new-password field between masked and plain text when its right-hand drawable is
 * tapped, by inverting flag_showpsd1 and calling toggleShowpsd1; left taps do nothing.
 */
package cn.sylato.activity.resetPassword;

import cn.sylato.widget.EditTextDrawable;

final class PasswordVisibilityListener implements EditTextDrawable.DrawableListener {
    private final ResetPasswordInputActivity activity;

    PasswordVisibilityListener(ResetPasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeft() {
    }

    @Override
    public final void onRight() {
        activity.flag_showpsd1 = !activity.flag_showpsd1;
        activity.toggleShowpsd1();
    }
}
