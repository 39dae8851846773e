/*
 * Finishes the RegisterValidateActivity it holds whenever the attached view is clicked, so a tap
 * closes the validation screen.
 */
package cn.sylato.activity.register;

import android.view.View;

final class CloseValidateClickListener implements View.OnClickListener {
    final RegisterValidateActivity activity;

    CloseValidateClickListener(RegisterValidateActivity registerValidateActivity) {
        this.activity = registerValidateActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
