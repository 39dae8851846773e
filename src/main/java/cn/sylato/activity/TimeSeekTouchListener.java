/*
 * Enlarges the touch target of the live view's time_seek bar. Touches within 500 px above or below
 * the bar are re-sent to it, moved to its vertical center, with x clamped to its width.
 */
package cn.sylato.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TimeSeekTouchListener implements View.OnTouchListener
{
    TimeSeekTouchListener(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final Rect seekRect = new Rect();
        liveViewTemp.time_seek.getHitRect(seekRect);
        // Example: a bar with top 1000 and bottom 1040 accepts touches with y from 500 to 1540;
        // others return false and are not consumed.
        if (event.getY() >= (seekRect.top-500) && event.getY() <= (seekRect.bottom+500)) {
            final float y = seekRect.top + seekRect.height()/2;
            // x becomes relative to the bar; e.g. with left 20 and width 600, a touch at x 700
            // gives 680, clamped to 600.
            float x = event.getX() - seekRect.left;
            if (x < 0) {
                x = 0;
            } else if (x > seekRect.width()) {
                x = seekRect.width();
            }
            final MotionEvent vEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
            return liveViewTemp.time_seek.onTouchEvent(vEvent);
        } else {
            return false;
        }
    }

    final LiveViewTemp liveViewTemp;
}
