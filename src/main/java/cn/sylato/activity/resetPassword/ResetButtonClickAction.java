/*
 * Click action that ResetPasswordInputActivity_ViewBinding wires to the reset button. The
 * ButterKnife debouncing base calls doClick, which runs the target's resetPassword, and drops
 * clicks that follow too closely.
 */
package cn.sylato.activity.resetPassword;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ResetButtonClickAction extends DebouncingOnClickListener {
    private final ResetPasswordInputActivity_ViewBinding binding;
    private final ResetPasswordInputActivity target;

    ResetButtonClickAction(ResetPasswordInputActivity_ViewBinding binding,
            ResetPasswordInputActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        target.resetPassword();
    }
}
