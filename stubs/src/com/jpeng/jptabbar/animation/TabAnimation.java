// Stands in for the animation interface of JPTabBar (com.jpeng.jptabbar.animate.Animatable) under the name
// the app's five bundled animations in com.jpeng.jptabbar.animation implement: how a tab looks unchecked
// and checked, how it animates into the checked state, and how it follows a page scroll.
package com.jpeng.jptabbar.animation;

import android.view.View;

public interface TabAnimation {
    void setDefault(View v, boolean hasText);

    void setChecked(View v, boolean hasText);

    void animateChecked(View v, boolean hasText);

    /** offset 0 is unchecked and 1 checked; called only where isContinuous() is true. */
    void setProgress(View v, float offset);

    boolean isContinuous();
}
