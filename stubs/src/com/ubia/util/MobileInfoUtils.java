// Stand-in for the UBIA SDK's com.ubia.util.MobileInfoUtils: the phone maker and the jump to the
// app's notification settings.
package com.ubia.util;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

public class MobileInfoUtils {

    public static String getMobileType() {
        return android.os.Build.MANUFACTURER;
    }

    public static void jumpNotifications(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
