/*
 * Closes RegisterNameActivity when the view it is attached to is clicked, by calling finish on
 * that activity.
 */
package cn.sylato.activity.register;

import android.view.View;

final class FinishNameClickListener implements View.OnClickListener {
    final RegisterNameActivity activity;

    FinishNameClickListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
