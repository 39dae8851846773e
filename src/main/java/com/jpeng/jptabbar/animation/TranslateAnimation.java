/*
 * Lifts a tab icon vertically in pixels: resting tabs sit 3 up, checked tabs 10 up with text or at
 * 0 without, animateChecked moves there over 300 ms with an anticipating curve, and setProgress
 * lifts 10 per unit of offset.
 */
package com.jpeng.jptabbar.animation;

import android.view.View;
import android.view.animation.AnticipateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public final class TranslateAnimation implements TabAnimation
{
    private static final int CHECKED_OFFSET = 10;
    private static final int DEFAULT_OFFSET = 3;

    @Override
    public final void setDefault(View v, boolean hasText)
    {
        ViewHelper.setTranslationY(v, -DEFAULT_OFFSET);
    }

    @Override
    public final void setChecked(View v, boolean hasText)
    {
        ViewHelper.setTranslationY(v, hasText ? -CHECKED_OFFSET : 0);
    }

    @Override
    public final void animateChecked(View v, boolean hasText)
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", new float[] {hasText ? -10 : 0});
        animator.setDuration(300L);
        animator.setInterpolator(new AnticipateInterpolator());
        animator.start();
    }

    @Override
    public final void setProgress(View v, float offset)
    {
        // An offset of 0.3 gives -3, the resting lift, and 1.0 gives -10, the checked lift with
        // text.
        ViewHelper.setTranslationY(v, -10 * offset);
    }

    @Override
    public final boolean isContinuous()
    {
        return true;
    }
}
