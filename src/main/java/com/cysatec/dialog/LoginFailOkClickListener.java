/*
 * OK handler of the login-failure tip. In order, it closes the tip, calls MainActivity.logoutBack,
 * opens LoginActivity from the stored activity and finishes that activity.
 */
package com.cysatec.dialog;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.LoginActivity;
import cn.sylato.activity.MainActivity;

final class LoginFailOkClickListener implements View.OnClickListener {
    final LoginFailRunnable runnable;

    LoginFailOkClickListener(LoginFailRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        runnable.owner.mainDialog.dismiss();
        MainActivity.logoutBack();
        Intent intent = new Intent(runnable.activity, LoginActivity.class);
        runnable.activity.startActivity(intent);
        runnable.activity.finish();
    }
}
