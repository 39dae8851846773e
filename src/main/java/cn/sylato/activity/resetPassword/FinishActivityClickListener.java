/*
 * Click handler for the success dialog's button; it closes the reset flow through the input
 * activity's finishResetPasswordActivity.
 */
package cn.sylato.activity.resetPassword;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {
    private final ResetPasswordInputActivity activity;

    FinishActivityClickListener(ResetPasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finishResetPasswordActivity();
    }
}
