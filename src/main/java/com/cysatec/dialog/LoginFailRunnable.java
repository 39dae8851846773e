/*
 * showLoginFailed posts this to the UI thread. It opens the non-cancelable text tip with the
 * login-failure text and an OK button wired to LoginFailOkClickListener.
 */
package com.cysatec.dialog;

import android.app.Activity;

import cn.sylato.ucon.R;

final class LoginFailRunnable implements Runnable {
    final DialogHelper owner;
    final Activity activity;

    LoginFailRunnable(DialogHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity act = this.activity;
        owner.showTextTipDialog(act, act.getString(R.string.login_fail), act.getString(R.string.ok), new LoginFailOkClickListener(this));
    }
}
