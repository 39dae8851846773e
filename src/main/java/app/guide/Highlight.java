/*
 * Describes one guide step that GuideDialogFragment and its callbacks read: the target and anchor
 * views, the tip text and its measured width, offsets, padding, arrow, shape, background color and
 * flags. Values are set through Builder. build wraps that same builder object without copying it,
 * so setters called later still change the built Highlight, and two Highlights built from one
 * builder share every value.
 */
package app.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class Highlight {
    private Builder params;

    @SuppressWarnings("WeakerAccess")
    public interface ActionListener {
        void onAction();
    }

    public static final class Builder {
        private View targetView;
        private View anchorView;
        private int offsetX, offsetY;
        private int paddingLeft, paddingTop, paddingRight, paddingBottom;
        private boolean showArrow = true;
        private RelativeLayout.LayoutParams layoutParams;
        private TextView textView;
        private int backgroundColor = DEFAULT_BACKGROUND;
        private ActionListener listener;

        /**
         * ARGB color used as the default step background: black with alpha 0xd9 out of 0xff.
         */
        private static int DEFAULT_BACKGROUND = 0xd9000000;

        private boolean dismissOnTouch;
        private int arrowHeight, arrowOffsetX, arrowOffsetY;
        private int textWidth;

        /**
         * 0 unless setCircular sets it to 1.
         */
        private int shape = 0;

        /**
         * clickToNext, showIndicator and autoAdvance start as true; GuideDialogFragment drops any
         * step whose showIndicator is false.
         */
        private boolean clickToNext = true;
        private boolean outsideDismiss;
        private boolean showIndicator = true;
        private boolean autoAdvance = true;

        public Builder setDismissOnTouch() {
            dismissOnTouch = true;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * The text view must be a TextView, or the cast throws. The text is measured as one
         * unbroken line with the view's paint, and the width is kept for setCenterHorizontally and
         * alignWithView, so call this before them.
         */
        public Builder setTargetAndText(View target, View text, String textString) {
            this.targetView = target;
            textView = ((TextView) text);
            textView.setText(textString);
            textWidth = (int) Layout.getDesiredWidth(
                    textView.getText(), textView.getPaint());
            return this;
        }

        public Builder setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return this;
        }

        /**
         * Resets offsetX and offsetY to 0, wiping any offset from setCenterHorizontally or
         * alignWithView, so call order matters.
         */
        public Builder setOffset(int arrowOffsetX, int arrowOffsetY) {
            this.offsetX = 0;
            this.arrowOffsetX = arrowOffsetX;
            this.arrowOffsetY = arrowOffsetY;
            this.offsetY = 0;
            return this;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Identity comparison from Object, the same as not overriding.
            return super.equals(o);
        }

        public Builder setCenterHorizontally(Context context, int arrowOffsetX) {
            // Left offset that centers the text on screen. Example: a screen 1080 px wide and a
            // textWidth of 400 give (1080 - 400) / 2 = 340.
            offsetX = (context.getResources().getDisplayMetrics().widthPixels - textWidth) / 2;
            this.arrowOffsetX = arrowOffsetX;
            return this;
        }

        public Builder alignWithView(int arrowOffsetX, View view) {
            // Shifts the text by half the view's width minus half its own width, so the centers
            // line up when both start at the same x. Example: a textWidth of 400 and a view width
            // of 100 give -(200 - 50) = -150. The view must already be laid out, since getWidth is
            // 0 before that.
            offsetX = -((textWidth / 2) - (view.getWidth() / 2));
            this.arrowOffsetX = arrowOffsetX;
            return this;
        }

        public Builder setClickToNext() {
            clickToNext = true;
            return this;
        }

        public Builder setArrowHeight(int height) {
            arrowHeight = height;
            return this;
        }

        public Builder setCircular() {
            shape = 1;
            return this;
        }

        public Builder setListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Highlight build() {
            return new Highlight(this);
        }
    }

    private Highlight(@NonNull Builder params) {
        this.params = params;
    }

    public View getAnchorView() {
        return params.anchorView;
    }

    public View getTargetView() {
        return params.targetView;
    }

    public int getPaddingLeft() {
        return params.paddingLeft;
    }

    public int getPaddingRight() {
        return params.paddingRight;
    }

    public int getPaddingTop() {
        return params.paddingTop;
    }

    public int getPaddingBottom() {
        return params.paddingBottom;
    }

    public int getOffsetX() {
        return params.offsetX;
    }

    public int getArrowOffsetX() {
        return params.arrowOffsetX;
    }

    public int getArrowOffsetY() {
        return params.arrowOffsetY;
    }

    public int getOffsetY() {
        return params.offsetY;
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return params.layoutParams;
    }

    public int getBackgroundColor() {
        return params.backgroundColor;
    }

    public boolean isShowArrow() {
        return params.showArrow;
    }

    public boolean isDismissOnTouch() {
        return params.dismissOnTouch;
    }

    public int getArrowHeight() {
        return params.arrowHeight;
    }

    public int getShape() {
        return params.shape;
    }

    public boolean isClickToNext() {
        return params.clickToNext;
    }

    public boolean isOutsideDismiss() {
        return params.outsideDismiss;
    }

    public boolean isAutoAdvance() {
        return params.autoAdvance;
    }

    public boolean isShowIndicator() {
        return params.showIndicator;
    }

    public ActionListener getListener() {
        return params.listener;
    }
}
