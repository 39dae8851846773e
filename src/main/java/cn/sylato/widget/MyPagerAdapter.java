/*
 * Serves a fixed list of page views to a ViewPager. Each view is added to the container when the
 * pager asks for that page and removed when the pager drops it, and the view itself is the key
 * that isViewFromObject matches.
 */
package cn.sylato.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the given views in order.
 */
public class MyPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    /**
     * The list is kept, not copied; each View may appear in it only once, because a view that
     * already has a parent cannot be added again.
     */
    public MyPagerAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
