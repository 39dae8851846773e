/*
 * Debounced click listener for AccountPasswordActivity's modify button. Each accepted click calls
 * modifyPassword, so a fast double tap in one frame leads to one validation and at most one
 * request.
 */
package cn.sylato.activity.my.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PasswordClickListener extends DebouncingOnClickListener {
    final AccountPasswordActivity_ViewBinding binding;
    final AccountPasswordActivity activity;

    PasswordClickListener(AccountPasswordActivity_ViewBinding binding, AccountPasswordActivity activity) {
        this.binding = binding;
        this.activity = activity;

    }

    @Override
    public final void doClick(View p0) {
        activity.modifyPassword();
    }
}
