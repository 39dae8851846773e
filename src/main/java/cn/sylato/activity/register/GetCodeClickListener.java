/*
 * Debounced click listener that RegisterValidateActivity_ViewBinding puts on the send-code button;
 * each accepted click calls getVerificationCode, which restarts the countdown and asks for a new
 * code.
 */
package cn.sylato.activity.register;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GetCodeClickListener extends DebouncingOnClickListener {
    final RegisterValidateActivity_ViewBinding binding;

    final RegisterValidateActivity activity;

    GetCodeClickListener(RegisterValidateActivity_ViewBinding binding, RegisterValidateActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.getVerificationCode();
    }
}
