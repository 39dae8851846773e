/*
 * Reacts to tab selection in MainActivity's JPTabBar. It calls into the fragment for that tab and
 * sets the global ActivityManager.isFinishMainActivity flag. The flag is true only for tab 0 and
 * false for every other tab.
 */
package cn.sylato.activity;

import cn.sylato.util.ActivityManager;

import com.jpeng.jptabbar.OnTabSelectListener;

final class MainTabSelectListener implements OnTabSelectListener {
    final MainActivity mainActivity;

    MainTabSelectListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onTabSelect(int i) {
        if (i == 0) {
            this.mainActivity.mainCameraFragment.onTabSelected();
            // For tab 0, the fragment is notified first and the flag is set afterwards. Tabs 1 to
            // 3 clear the flag before calling their fragment.
            ActivityManager.isFinishMainActivity = true;
        } else if (i == 1) {
            ActivityManager.isFinishMainActivity = false;
            this.mainActivity.cloudSaveVideoListFragment.onTabSelected();
        } else if (i == 2) {
            ActivityManager.isFinishMainActivity = false;
            this.mainActivity.photoFragment.showGuide();
        } else {
            ActivityManager.isFinishMainActivity = false;
            this.mainActivity.myFragment.showGuide();
        }
    }

    @Override
    public final boolean onInterruptSelect(int i) {
        // Returning false for every index means no tab selection is ever blocked.
        return false;
    }
}
