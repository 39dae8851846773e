/*
 * Extends AppCompatEditText to turn taps on its left or right compound drawable into callbacks.
 * onTouchEvent looks only at the finger-up event and compares its x position with the drawable's
 * width plus the padding on that edge. When a drawable is hit, the event is consumed. Every other
 * touch goes to the normal text-field handling.
 */
package cn.sylato.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An input field whose left and right compound drawables act as buttons (the password screens
 * use the right one to show or hide the text). A tap that ends on a drawable is reported to the
 * DrawableListener.
 */
public class EditTextDrawable extends AppCompatEditText {

    public interface DrawableListener {
        void onLeft();

        void onRight();
    }

    private DrawableListener mDrawableListener;

    public EditTextDrawable(Context context) {
        super(context);
    }

    public EditTextDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableListener(DrawableListener listener) {
        this.mDrawableListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or on any action other than up, the touch goes straight to the
        // EditText.
        if (mDrawableListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Drawable left = getCompoundDrawables()[0];
            Drawable right = getCompoundDrawables()[2];
            // For a view 400 wide with right padding 16 and a drawable 48 wide, taps at x of 336
            // or more count. The right side is tested before the left.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                mDrawableListener.onRight();
                // Returning true keeps the EditText from handling the same up event as well, such
                // as moving the cursor.
                return true;
            }
            if (left != null && event.getX() <= getPaddingLeft() + left.getBounds().width()) {
                mDrawableListener.onLeft();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
