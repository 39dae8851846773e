/*
 * Bounces a tab icon: for tabs with text, animateChecked plays a scale bounce on both axes, while
 * for tabs without text setDefault and setChecked only snap the scale to 0.75 or 1.0. setProgress
 * is empty and isContinuous reports false, so no drag progress is reflected.
 */
package com.jpeng.jptabbar.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public final class BounceAnimation implements TabAnimation
{
    private static final float NORMAL_SCALE = 1.0f;

    @Override
    public final void setDefault(View v, boolean hasText)
    {
        if (!hasText)
        {
            ViewHelper.setScaleX(v, NORMAL_SCALE - 0.25f);
            ViewHelper.setScaleY(v, NORMAL_SCALE - 0.25f);
        }
    }

    @Override
    public final void setChecked(View v, boolean hasText)
    {
        if (!hasText)
        {
            ViewHelper.setScaleX(v, NORMAL_SCALE);
            ViewHelper.setScaleY(v, NORMAL_SCALE);
        }
    }

    @Override
    public final void animateChecked(View v, boolean hasText)
    {
        if (hasText)
        {
            AnimatorSet animatorSet = new AnimatorSet();
            float f = NORMAL_SCALE - 0.25f;
            // Both axes run the keyframes 0.75, 1.3, 1.0, 1.2, 1.0 together over 800 ms, so the
            // icon overshoots twice before settling at normal size.
            animatorSet.playTogether(new Animator[] {
                    ObjectAnimator.ofFloat(v, "scaleX", new float[] {
                            f, 1.3f, NORMAL_SCALE, NORMAL_SCALE + 0.2f, NORMAL_SCALE
                    }), ObjectAnimator.ofFloat(v, "scaleY", new float[] {
                            f, 1.3f, NORMAL_SCALE, NORMAL_SCALE + 0.2f, NORMAL_SCALE
                    })
            });
            animatorSet.setDuration(800L);
            animatorSet.start();
        }
    }

    @Override
    public final void setProgress(View v, float offset)
    {}

    @Override
    public final boolean isContinuous()
    {
        return false;
    }
}
