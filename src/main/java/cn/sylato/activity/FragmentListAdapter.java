/*
 * Serves pages straight from the list it was given, by index, so the page count is the list size.
 */
package cn.sylato.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, for the main tabs and the contact screen.
 */
final class FragmentListAdapter extends FragmentPagerAdapter {
    final List<Fragment> fragments;

    FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept as passed, not copied, so changes to it show through here; an index
        // beyond it makes getItem throw.
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }
}
