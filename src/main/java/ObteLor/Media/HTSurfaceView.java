/*
 * A SurfaceView whose height follows its width through a width-to-height ratio. onMeasure turns
 * the offered width into an exact height. setWidthToHeightRatio stores a changed ratio, then posts
 * a reset of the layout params so that the next measure uses it.
 */
package ObteLor.Media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class HTSurfaceView extends SurfaceView {
    /**
     * Width divided by height; the default of 1 gives a square view.
     */
    public float m_WidthToHeightRatio = 1f;

    public HTSurfaceView(Context context) {
        super(context);
    }

    public HTSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HTSurfaceView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, and the height becomes exact. For example,
        // width 1080 with ratio 16/9 (about 1.778) gives height 607, since the int cast drops the
        // fraction.
        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec)/m_WidthToHeightRatio),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newWidthMeasureSpec);
    }

    public void setWidthToHeightRatio(float ratio) {
        // An equal ratio skips the post, so repeating a value causes no relayout.
        if(ratio!=m_WidthToHeightRatio){
            m_WidthToHeightRatio=ratio;
            post(new Runnable() {
                @Override
                public void run() {
                    HTSurfaceView.this.setLayoutParams(HTSurfaceView.this.getLayoutParams());
                }
            });
        }
    }
}
