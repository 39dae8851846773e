/*
 * Debounced click listener that forwards a click to RegisterEmailActivity.getValidCode; the
 * debouncing base class only calls doClick for the first of several taps made in quick succession.
 */
package cn.sylato.activity.register;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class GetValidCodeClickListener extends DebouncingOnClickListener {
    final RegisterEmailActivity_ViewBinding binding;

    final RegisterEmailActivity activity;

    GetValidCodeClickListener(RegisterEmailActivity_ViewBinding binding, RegisterEmailActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        activity.getValidCode();
    }
}
