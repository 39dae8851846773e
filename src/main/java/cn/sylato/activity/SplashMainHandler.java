/*
 * On any message, leaves the splash screen for MainActivity. It passes the activity's
 * isNeedGetDevice flag as an extra and finishes the splash activity.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashMainHandler extends Handler {

    final SplashActivity activity;

    SplashMainHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Drops every pending message and callback on loginHandler so nothing queued there runs
        // after the switch.
        activity.loginHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("isNeedGetDevice", activity.isNeedGetDevice);
        activity.startActivity(intent);
        activity.finish();
        super.handleMessage(msg);
    }
}
