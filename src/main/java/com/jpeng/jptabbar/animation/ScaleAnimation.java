/*
 * Scales a tab icon to show its state: resting tabs sit at 1.1, checked tabs at 1.2 with text or
 * 1.0 without, animateChecked moves both axes to that checked size over 300 ms, and setProgress
 * scales linearly from 1.0.
 */
package com.jpeng.jptabbar.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public final class ScaleAnimation implements TabAnimation
{
    private static final float NORMAL_SCALE = 1.0f;
    private static final float DEFAULT_SCALE = 1.1f;
    private static final float CHECKED_SCALE = 1.2f;

    @Override
    public final void setDefault(View v, boolean hasText)
    {
        // The resting size is the same whether or not the tab has text.
        ViewHelper.setScaleX(v, DEFAULT_SCALE);
        ViewHelper.setScaleY(v, DEFAULT_SCALE);
    }

    @Override
    public final void setChecked(View v, boolean hasText)
    {
        ViewHelper.setScaleX(v, hasText ? CHECKED_SCALE : NORMAL_SCALE);
        ViewHelper.setScaleY(v, hasText ? CHECKED_SCALE : NORMAL_SCALE);
    }

    @Override
    public final void animateChecked(View v, boolean hasText)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes animate together from their current values, keeping the icon's proportions.
        animatorSet.playTogether(new Animator[] {
                ObjectAnimator.ofFloat(v, "scaleX", new float[] {
                        hasText ? CHECKED_SCALE : NORMAL_SCALE
                }), ObjectAnimator.ofFloat(v, "scaleY", new float[] {
                        hasText ? CHECKED_SCALE : NORMAL_SCALE
                })
        });
        animatorSet.setDuration(300L);
        animatorSet.start();
    }

    @Override
    public final void setProgress(View v, float offset)
    {
        // An offset of 0.5 gives 1.1, matching DEFAULT_SCALE, and 1.0 gives 1.2, matching
        // CHECKED_SCALE.
        float f = 1.0F + 0.2F * offset;
        ViewHelper.setScaleX(v, f);
        ViewHelper.setScaleY(v, f);
    }

    @Override
    public final boolean isContinuous()
    {
        return true;
    }
}
