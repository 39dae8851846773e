// Stands in for BubbleDialog of happy-bubble (com.xujiaji.happybubble.BubbleDialog, obfuscated in the app
// as b_2): a dialog that shows its content next to the view that was clicked.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class b_2 extends Dialog {
    private View clickedView;
    private int[] positions = new int[]{a_2.d};

    /** Where the bubble goes relative to the clicked view (BubbleDialog.Position). */
    public static final class a_2 {
        /** BOTTOM: below the clicked view. */
        public static final int d = 3;
    }

    public b_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Sets the content shown in the bubble. */
    public b_2 b(View contentView) {
        setContentView(contentView);
        return this;
    }

    /** Sets the view the bubble points at. */
    public b_2 a(View clickedView) {
        this.clickedView = clickedView;
        return this;
    }

    /** Sets the places tried for the bubble, first one first. */
    public b_2 a(int[] positions) {
        this.positions = positions;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null && clickedView != null && positions.length > 0 && positions[0] == a_2.d) {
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
