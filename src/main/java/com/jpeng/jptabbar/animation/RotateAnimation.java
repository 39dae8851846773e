/*
 * Spins a tab icon in its plane: setDefault and setChecked leave the view as it is, animateChecked
 * turns it to 360 degrees with text or back to 0 without, and setProgress rotates 360 degrees per
 * unit of offset, so 0.5 gives 180.
 */
package com.jpeng.jptabbar.animation;

import android.view.View;
import android.view.animation.AnticipateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

public final class RotateAnimation implements TabAnimation
{
    @Override
    public final void setDefault(View v, boolean hasText)
    {}

    @Override
    public final void setChecked(View v, boolean hasText)
    {}

    @Override
    public final void animateChecked(View v, boolean hasText)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", new float[] {
                hasText ? 360 : 0
        });
        animator.setDuration(400L);
        // The anticipating curve swings slightly backward before the 400 ms turn.
        animator.setInterpolator(new AnticipateInterpolator());
        animator.start();
    }

    @Override
    public final void setProgress(View v, float offset)
    {
        float rotation = 360 * offset;

        // Older platforms cannot rotate views directly and go through the proxy
        if (AnimatorProxy.NEEDS_PROXY)
            AnimatorProxy.wrap(v).setRotation(rotation);
        else
            v.setRotation(rotation);
    }

    @Override
    public final boolean isContinuous()
    {
        return true;
    }
}
