/*
 * Click listener that moves its GuideDialogFragment on to the next highlight step.
 */
package app.guide;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final GuideDialogFragment dialog;

    NextClickListener(GuideDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.next();
    }
}
