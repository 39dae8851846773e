/*
 * Touch handler that widens the seek bar's touch area in Mp4PlayActivity. Touches within 500 px
 * above or below the bar's hit rectangle are copied into a new MotionEvent placed on the bar's
 * vertical centre and passed to the bar.
 */
package cn.sylato.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

// Forwards touches close to the seek bar to it, with the x position clamped to the bar's width.
final class SeekBarTouchListener implements View.OnTouchListener {
    final Mp4PlayActivity activity;

    SeekBarTouchListener(Mp4PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        Rect hitRect = new Rect();
        this.activity.time_seek.getHitRect(hitRect);
        if (event.getY() >= (float)(hitRect.top - 500) && event.getY() <= (float)(hitRect.bottom + 500)) {
            float centerY = (float)(hitRect.top + hitRect.height() / 2);
            // x is made relative to the bar's left edge and then clamped. For example, with left
            // 40 and width 600, a touch at 700 gives 660, which is clamped to 600; a touch at 20
            // gives -20, which is clamped to 0.
            float x = event.getX() - (float)hitRect.left;
            x = x < 0.0F ? 0.0F : (x > (float)hitRect.width() ? (float)hitRect.width() : x);
            MotionEvent seekEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, centerY, event.getMetaState());
            return this.activity.time_seek.onTouchEvent(seekEvent);
        } else {
            // Touches outside the band return false, so the view underneath can handle them.
            return false;
        }
    }
}
