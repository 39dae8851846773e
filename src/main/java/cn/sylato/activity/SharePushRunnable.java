/*
 * Carries one push into MainActivity's views. isShare is fixed at construction and chooses between
 * refreshing share invitations and showing the friend badge.
 */
package cn.sylato.activity;

/**
 * A friend or share push's change to the main screen, run on the main thread: a friend request
 * shows the "me" tab's badge, a share asks for the pending share invitations.
 */
final class SharePushRunnable implements Runnable {
    final MainActivity mainActivity;
    final boolean isShare;

    SharePushRunnable(MainActivity mainActivity, boolean isShare) {
        this.mainActivity = mainActivity;
        this.isShare = isShare;
    }

    @Override
    public final void run() {
        if (isShare) {
            mainActivity.mainCameraFragment.requestShareDeviceList(mainActivity);
        } else {
            // isShowBadge is set together with the badge, so the activity's state matches what the
            // tab bar shows.
            mainActivity.isShowBadge = true;
            mainActivity.mTabBar.showBadge(3, "");
            mainActivity.myFragment.showRedDot(true);
        }
    }
}
