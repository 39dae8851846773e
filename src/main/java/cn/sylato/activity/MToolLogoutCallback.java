/*
 * Dialog callback for confirming a logout. Only the no-argument commit acts, by calling
 * MToolMainActivity.logout(). cancel and commit(String) do nothing.
 */
package cn.sylato.activity;

import cn.sylato.widget.DialogUtil;

final class MToolLogoutCallback implements DialogUtil.DialogCallback {
    final MToolMainActivity mToolMainActivity;

    MToolLogoutCallback(MToolMainActivity mToolMainActivity) {
        this.mToolMainActivity = mToolMainActivity;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void commit() {
        this.mToolMainActivity.logout();
    }

    @Override
    public final void commit(String str) {
    }
}
