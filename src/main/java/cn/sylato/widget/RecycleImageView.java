/*
 * An image view whose onDraw catches any exception from normal drawing, prints a message and
 * leaves that frame undrawn instead of crashing.
 */
package cn.sylato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RecycleImageView extends AppCompatImageView {

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Drawing a recycled bitmap throws; report it instead of crashing.
            System.out.println("RecycleImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }
}
