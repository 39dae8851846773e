/*
 * Debounced click listener that RegisterValidateActivity_ViewBinding puts on the validate button;
 * each accepted click calls validVerificationCode, which checks the typed code and sends it for
 * verification.
 */
package cn.sylato.activity.register;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ValidClickListener extends DebouncingOnClickListener {
    final RegisterValidateActivity_ViewBinding binding;

    final RegisterValidateActivity activity;

    ValidClickListener(RegisterValidateActivity_ViewBinding binding, RegisterValidateActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.validVerificationCode();
    }
}
