// Stands in for JPTabBar (com.jpeng.jptabbar.JPTabBar); hideBadge() is called with its index folded
// away. A row whose child views, as laid out, are the tabs: a tap selects a tab and turns the pager, the
// pager's page selects the tab, the checked tab plays the chosen animation, and a badge is a red dot
// (with its text) on a tab.
package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jpeng.jptabbar.animate.AnimationType;
import com.jpeng.jptabbar.animation.BounceAnimation;
import com.jpeng.jptabbar.animation.FlipAnimation;
import com.jpeng.jptabbar.animation.RotateAnimation;
import com.jpeng.jptabbar.animation.ScaleAnimation;
import com.jpeng.jptabbar.animation.TabAnimation;
import com.jpeng.jptabbar.animation.TranslateAnimation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Taps reach select through TabClickListener and onTabClicked, where the listener may veto them,
 * and pager pages reach it through PageListener. select sets selectedIndex before it turns the
 * pager, so the page callback that follows finds that tab already checked and returns without
 * repeating the work. bindTabs checks the first tab silently once children exist, and dispatchDraw
 * paints the badges over the children after they are drawn.
 */
public class JPTabBar extends LinearLayout {
    private ViewPager pager;
    private OnTabSelectListener tabListener;
    private TabAnimation animation;
    private boolean pageAnimateEnable;
    private boolean gradientEnable;
    private int selectedIndex = -1;
    /** Badge text by tab index; an empty text is a plain dot. */
    private final Map<Integer, String> badges = new LinkedHashMap<>();
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        badgePaint.setColor(Color.RED);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
        badgeTextPaint.setTextSize(getResources().getDisplayMetrics().density * 9);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindTabs();
    }

    /** The pager whose pages the tabs stand for. */
    public void setContainer(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener(this));
        bindTabs();
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.tabListener = listener;
    }

    /** Puts a badge on tab index; an empty text shows a dot only. */
    public void showBadge(int index, String text) {
        badges.put(index, text == null ? "" : text);
        invalidate();
    }

    /** Takes every badge off. */
    public void hideBadge() {
        badges.clear();
        invalidate();
    }

    /** Sets the animation the checked tab plays. */
    public void setAnimation(AnimationType type) {
        switch (type) {
            case FLIP:
                animation = new FlipAnimation();
                break;
            case ROTATE:
                animation = new RotateAnimation();
                break;
            case SCALE:
                animation = new ScaleAnimation();
                break;
            case JUMP:
                animation = new TranslateAnimation();
                break;
            default:
                animation = new BounceAnimation();
                break;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (i == selectedIndex) {
                animation.setChecked(getChildAt(i), hasText(getChildAt(i)));
            } else {
                animation.setDefault(getChildAt(i), hasText(getChildAt(i)));
            }
        }
    }

    /** Whether the tabs follow the pager's scroll with their animation. */
    public void setPageAnimateEnable(boolean enable) {
        this.pageAnimateEnable = enable;
    }

    /** Whether the two tabs of a page scroll fade into each other. */
    public void setGradientEnable(boolean enable) {
        this.gradientEnable = enable;
        if (!enable) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setAlpha(1f);
            }
        }
    }

    /** Sets the typeface of the tab texts from the font file at this asset path. */
    public void setTabTypeFace(String assetPath) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTypeface(typeface);
            }
        }
    }

    private void bindTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }
        if (selectedIndex < 0 && getChildCount() > 0) {
            select(0, false, false);
        }
    }

    private static boolean hasText(View tab) {
        return tab instanceof TextView && ((TextView) tab).getText().length() > 0;
    }

    final void onTabClicked(int index) {
        if (tabListener != null && tabListener.onInterruptSelect(index)) {
            return;
        }
        select(index, true, true);
    }

    /** Checks tab index; the pager is turned to its page and the listener told. */
    final void select(int index, boolean animate, boolean notify) {
        if (index == selectedIndex || index < 0 || index >= getChildCount()) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == index);
            if (gradientEnable) {
                tab.setAlpha(1f);
            }
            if (animation == null) {
                continue;
            }
            if (i != index) {
                animation.setDefault(tab, hasText(tab));
            } else if (animate) {
                animation.animateChecked(tab, hasText(tab));
            } else {
                animation.setChecked(tab, hasText(tab));
            }
        }
        if (pager != null && pager.getCurrentItem() != index) {
            pager.setCurrentItem(index, false);
        }
        if (notify && tabListener != null) {
            tabListener.onTabSelect(index);
        }
    }

    final void onPageScrolled(int position, float offset) {
        if (offset <= 0f || position + 1 >= getChildCount()) {
            return;
        }
        View from = getChildAt(position);
        View to = getChildAt(position + 1);
        if (pageAnimateEnable && animation != null && animation.isContinuous()) {
            animation.setProgress(from, 1f - offset);
            animation.setProgress(to, offset);
        }
        if (gradientEnable) {
            from.setAlpha(1f - offset / 2f);
            to.setAlpha(0.5f + offset / 2f);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float radius = getResources().getDisplayMetrics().density * 5;
        for (Map.Entry<Integer, String> badge : badges.entrySet()) {
            if (badge.getKey() < 0 || badge.getKey() >= getChildCount()) {
                continue;
            }
            View tab = getChildAt(badge.getKey());
            float r = badge.getValue().isEmpty() ? radius : radius * 1.6f;
            float cx = tab.getRight() - r;
            float cy = tab.getTop() + r;
            canvas.drawCircle(cx, cy, r, badgePaint);
            if (!badge.getValue().isEmpty()) {
                canvas.drawText(badge.getValue(), cx, cy - (badgeTextPaint.ascent() + badgeTextPaint.descent()) / 2, badgeTextPaint);
            }
        }
    }

    static final class TabClickListener implements View.OnClickListener {
        final JPTabBar tabBar;
        final int index;

        TabClickListener(JPTabBar tabBar, int index) {
            this.tabBar = tabBar;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            tabBar.onTabClicked(index);
        }
    }

    static final class PageListener implements ViewPager.OnPageChangeListener {
        final JPTabBar tabBar;

        PageListener(JPTabBar tabBar) {
            this.tabBar = tabBar;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabBar.onPageScrolled(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            tabBar.select(position, true, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
