// Stands in for BubbleDialog of happy-bubble (com.xujiaji.happybubble.BubbleDialog): a dialog that shows
// its content next to the view that was clicked.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    private View clickedView;
    private Position[] positions = new Position[]{Position.BOTTOM};

    /** Where the bubble goes relative to the clicked view. */
    public enum Position {
        LEFT, TOP, RIGHT,
        /** Below the clicked view. */
        BOTTOM
    }

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Sets the content shown in the bubble. */
    public BubbleDialog addContentView(View contentView) {
        setContentView(contentView);
        return this;
    }

    /** Sets the view the bubble points at. */
    public BubbleDialog setClickedView(View clickedView) {
        this.clickedView = clickedView;
        return this;
    }

    /** Sets the places tried for the bubble, first one first. */
    public BubbleDialog setPosition(Position... positions) {
        this.positions = positions;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Only a first position of BOTTOM moves the window, putting it under the clicked view;
        // other positions keep the default placement. Happy-bubble instead places an arrowed
        // bubble on any requested side.
        if (window != null && clickedView != null && positions.length > 0 && positions[0] == Position.BOTTOM) {
            int[] location = new int[2];
            clickedView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1] + clickedView.getHeight();
            window.setAttributes(params);
        }
        super.show();
    }
}
