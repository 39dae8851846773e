/*
 * Forwards the MTool main screen's logout click to confirmLogout, which opens a yes/no dialog, so
 * nothing is logged out until the user confirms.
 */
package cn.sylato.activity;

import android.view.View;

/**
 * Logout button of the MTool main screen; it only asks for confirmation.
 */
final class MToolLogoutClickListener implements View.OnClickListener {
    final MToolMainActivity mToolMainActivity;

    MToolLogoutClickListener(MToolMainActivity mToolMainActivity) {
        this.mToolMainActivity = mToolMainActivity;
    }

    @Override
    public final void onClick(View view) {
        this.mToolMainActivity.confirmLogout();
    }
}
