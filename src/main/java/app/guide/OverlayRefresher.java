/*
 * Runnable that GuideOverlay.scheduleShow posts on the anchor view. It copies the anchor's window
 * position and size into the overlay fields that onDraw uses for the hole and border. On the first
 * usable run it places the tip view with margins on one side of the target, then marks the overlay
 * shown. It does nothing if the overlay is already shown or the anchor is not yet laid out, and it
 * never re-posts itself, so a too-early run has no effect.
 */
package app.guide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A runnable class to refresh the overlay view's layout asynchronously.
 */
final class OverlayRefresher implements Runnable {
    /**
     * The overlay view which needs to be refreshed.
     */
    final GuideOverlay overlay;

    OverlayRefresher(GuideOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {

        View targetView = overlay.step.getAnchorView();
        // A zero width or height means the anchor has not been measured yet.
        boolean laidOut = targetView.getWidth() > 0 && targetView.getHeight() > 0;
        if (laidOut) {
            targetView.getLocationInWindow(overlay.targetLocation);
            overlay.targetWidth = targetView.getWidth();
            overlay.targetHeight = targetView.getHeight();
            // A window y of 0 also counts as not laid out, while x may be 0.
            laidOut = overlay.targetLocation[0] >= 0 && overlay.targetLocation[1] > 0;
        }
        // The shown flag makes later runs after a successful one return here.
        if (overlay.shown || !laidOut) return;

        // overlay.laidOut makes the tip view placed only once; a null target view skips placement
        // but still marks the overlay shown.
        if (!overlay.laidOut && overlay.step.getTargetView() != null) {
            //set margins
            int gravity = Gravity.TOP | Gravity.START;
            int left = 0, top = 0, right = 0, bottom = 0;
            RelativeLayout.LayoutParams params;
            if (overlay.step.getLayoutParams() == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = overlay.step.getLayoutParams();
            }
            // The decor height is only used by the above-target case.
            int decorHeight = overlay.decorView.getHeight();
            int statusBarHeight = NotchHelper.getStatusBarHeight(overlay.getContext());
            // Value 1 puts the tip left of the target, 2 right, 3 above and 4 below; any other
            // value keeps top-start gravity with zero margins.
            switch (overlay.step.getArrowHeight()) {
                case 1:
                    gravity = Gravity.END;
                    top = overlay.targetLocation[1]+overlay.step.getArrowOffsetY();
                    left=0;
                    // For example, screen width 1080, target x 700 and padding 10 with no offset
                    // give a right margin of 390. The tip's right edge then sits at 690, 10 px
                    // left of the target.
                    right = overlay.screenWidth - overlay.targetLocation[0]+overlay.step.getArrowOffsetX()+overlay.step.getPaddingLeft();
                    bottom = 0;
                    break;
                case 3:
                    gravity = Gravity.BOTTOM;
                    // For example, decor height 2000, target y 800 and padding 20 give a bottom
                    // margin of 1220, putting the tip's bottom 20 px above the target.
                    bottom = decorHeight - overlay.targetLocation[1]+overlay.step.getOffsetY()+overlay.step.getPaddingTop();
                    left = overlay.targetLocation[0]+overlay.step.getOffsetX();
                    break;
                case 2:
                    gravity = Gravity.START;
                    top = overlay.targetLocation[1]+overlay.step.getArrowOffsetY();
                    left = overlay.targetLocation[0]+overlay.targetWidth+overlay.step.getOffsetX()+overlay.step.getPaddingRight();
                    break;
                case 4:
                    gravity = Gravity.TOP;
                    // The status bar height is subtracted, as onDraw also does for the hole, so
                    // the tip lines up with the drawn target below it.
                    top = overlay.targetLocation[1]+overlay.targetHeight+overlay.step.getArrowOffsetY()+overlay.step.getPaddingBottom() - statusBarHeight;
                    left = overlay.targetLocation[0]+overlay.step.getOffsetX();
                    break;
            }

            overlay.setGravity(gravity);
            params.setMargins(left, top, right, bottom);
            // A target view that already has a parent only gets new params; otherwise it is added
            // to the overlay.
            if (overlay.step.getTargetView().getParent() != null) {
                overlay.step.getTargetView().setLayoutParams(params);
            } else {
                overlay.addView(overlay.step.getTargetView(), params);
            }
            overlay.laidOut = true;
        }

        // Clearing both backgrounds leaves onDraw's mask as the only dimming.
        overlay.setBackgroundColor(Color.TRANSPARENT);
        View parent;
        if (overlay.getParent() != null && overlay.getParent() instanceof View) {
            parent = (View) overlay.getParent();
            parent.setBackgroundColor(Color.TRANSPARENT);
        }
        overlay.shown = true;
    }
}
