/*
 * Flips the confirm-password field between masked and plain text when its right-hand drawable is
 * tapped; left taps do nothing.
 */
package cn.sylato.activity.resetPassword;

import cn.sylato.widget.EditTextDrawable;

final class ConfirmPasswordVisibilityListener implements EditTextDrawable.DrawableListener {
    private final ResetPasswordInputActivity activity;

    ConfirmPasswordVisibilityListener(ResetPasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeft() {
    }

    @Override
    public final void onRight() {
        // The flag must change before toggleShowpsd2 runs, because that method reads it to choose
        // the icon and the masking.
        activity.flag_showpsd2 = !activity.flag_showpsd2;
        activity.toggleShowpsd2();
    }
}
