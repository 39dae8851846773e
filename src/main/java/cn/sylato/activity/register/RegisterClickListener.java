/*
 * Starts registration from the password screen: a tap on the bound view calls
 * RegisterPasswordActivity.startDoRegister through ButterKnife's debouncing base, which drops a
 * repeat tap arriving before clicks are re-enabled.
 */
package cn.sylato.activity.register;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class RegisterClickListener extends DebouncingOnClickListener {
    final RegisterPasswordActivity_ViewBinding binding;
    final RegisterPasswordActivity target;

    RegisterClickListener(RegisterPasswordActivity_ViewBinding registerPasswordActivity_ViewBinding, RegisterPasswordActivity registerPasswordActivity) {
        this.binding = registerPasswordActivity_ViewBinding;
        this.target = registerPasswordActivity;
    }

    @Override
    public final void doClick(View view) {
        this.target.startDoRegister();
    }
}
