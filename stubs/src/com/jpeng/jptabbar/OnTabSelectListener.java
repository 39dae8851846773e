// Stands in for JPTabBar's OnTabSelectListener (com.jpeng.jptabbar): told of a tab tap, and may stop it.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    /** Returning true keeps the tab bar on the tab it was on. */
    boolean onInterruptSelect(int index);
}
