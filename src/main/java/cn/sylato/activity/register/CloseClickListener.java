/*
 * Finishes the RegisterPasswordActivity it was built with whenever the attached view is clicked,
 * which closes that screen.
 */
package cn.sylato.activity.register;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final RegisterPasswordActivity activity;

    CloseClickListener(RegisterPasswordActivity registerPasswordActivity) {
        this.activity = registerPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
