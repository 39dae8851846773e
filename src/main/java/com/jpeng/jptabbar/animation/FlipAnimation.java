/*
 * Turns a tab icon around its vertical axis: checked tabs face 180 degrees with text or 0 without,
 * resting tabs sit part-way at 54 or 126, and setProgress sets 180 degrees per unit of progress.
 */
package com.jpeng.jptabbar.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public final class FlipAnimation implements TabAnimation
{
    @Override
    public final void setDefault(View v, boolean hasText)
    {
        ViewHelper.setRotationY(v, hasText ? 54 : 126);
    }

    @Override
    public final void setChecked(View v, boolean hasText)
    {
        ViewHelper.setRotationY(v, hasText ? 180 : 0);
    }

    @Override
    public final void animateChecked(View v, boolean hasText)
    {
        // A single target value animates from the view's current rotation, over 400 ms with a
        // decelerating curve.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotationY", new float[] {hasText ? 180 : 0});
        animator.setDuration(400L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public final void setProgress(View v, float progress)
    {
        ViewHelper.setRotationY(v, 180 * progress);
    }

    @Override
    public final boolean isContinuous()
    {
        return true;
    }
}
