/*
 * Closes RegisterEmailActivity when the view it is attached to is clicked, by calling finish on
 * that activity.
 */
package cn.sylato.activity.register;

import android.view.View;

final class FinishEmailClickListener implements View.OnClickListener {
    final RegisterEmailActivity activity;

    FinishEmailClickListener(RegisterEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
