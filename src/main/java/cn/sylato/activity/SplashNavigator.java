/*
 * Chooses the first screen after the splash and closes the splash activity. When
 * UbiaApplication.isMTool is false, AP mode goes straight to LiveViewTemp with the AP name. With a
 * stored account, a logged-in user with a non-empty USER_KUID_3 config is handed to loginHandler,
 * and other users go to LoginActivity. With no account, registration opens. When isMTool is true,
 * login state alone picks LoginActivity or MToolMainActivity.
 */
package cn.sylato.activity;

import android.content.Intent;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.register.RegisterNameActivity;
import cn.sylato.manager.UserManager;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;

final class SplashNavigator implements Runnable {

    final SplashActivity activity;
    final String account;

    SplashNavigator(SplashActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void run() {
        Intent intent;
        if (!UbiaApplication.isMTool) {
            if (UbiaUtil.isAPMode(activity)) {
                intent = new Intent(activity, LiveViewTemp.class);
                intent.putExtra("ap_name", UbiaUtil.apName);
            } else if (account != null) {
                if (UserManager.getInstance().getUser().isLogin()
                        && !StringUtils.isEmpty(
                        (activity
                                .getHelper()
                                .getConfig(
                                        "USER_KUID_3")))) {
                    // Returns without starting an activity or finishing the splash, leaving the
                    // next step to whatever handles message 0 on loginHandler.
                    activity.loginHandler.sendEmptyMessage(0);
                    return;
                }
                intent = new Intent(activity, LoginActivity.class);

                activity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);

            } else {
                intent = new Intent(activity, RegisterNameActivity.class);

                activity.overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }
        } else {
            if (!UserManager.getInstance().getUser().isLogin()) {
                intent = new Intent(activity, LoginActivity.class);
            } else {
                intent = new Intent(activity, MToolMainActivity.class);
            }
        }

        // Reached by every branch except the loginHandler hand-off; finish removes the splash from
        // the back stack.
        activity.startActivity(intent);
        activity.finish();
    }
}
