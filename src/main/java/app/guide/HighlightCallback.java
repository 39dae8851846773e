/*
 * Links a GuideOverlay's events to its dialog: a tap on the target advances the guide, and a click
 * on the highlight ends it.
 */
package app.guide;

final class HighlightCallback implements GuideOverlay.Listener {
    final GuideDialogFragment dialog;

    HighlightCallback(GuideDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTargetTapped() {
        // Ignored when there is no current step or the step has autoAdvance off.
        if (dialog.currentHighlight == null
                || !dialog.currentHighlight.isAutoAdvance()) return;

        dialog.next();
    }

    @Override
    public void onHighlightClicked() {
        // The finish listener runs even when dismiss returns early without closing the dialog.
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onFinish();
        }
    }
}
