/*
 * Opens the app's details page in the system settings, or first tries a maker's own auto-start
 * list and falls back to that page. Both routes go through start, which adds the new-task flag
 * when needed and turns a missing or refused screen into false. That false result is what lets
 * jumpAutoRunPage drop back to jumpPermissionPage.
 */
package cn.sylato.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Opens the system pages where the user grants permissions or lets the app start by itself, so
 * that alarm messages arrive.
 */
public class IntentUtils {

    private final Context mContext;

    public IntentUtils(Context context) {
        this.mContext = context;
    }

    /**
     * The app's own page in the system settings, where its permissions are switched.
     */
    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own page rather than the general list of apps.
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        start(intent);
    }

    /**
     * The maker's auto-start manager where there is one, else the app's settings page.
     */
    public void jumpAutoRunPage() {
        // Lower-cased with an English locale so the match does not depend on the phone's language.
        // An unknown maker leaves component null.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
        ComponentName component = null;
        if (maker.contains("huawei") || maker.contains("honor")) {
            component = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (maker.contains("xiaomi")) {
            component = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (maker.contains("oppo")) {
            component = new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (maker.contains("vivo")) {
            component = new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
        }
        // The method stops here only when a component was picked and it started; a failed start
        // falls through to the settings page.
        if (component != null) {
            Intent intent = new Intent();
            intent.setComponent(component);
            if (start(intent)) {
                return;
            }
        }
        jumpPermissionPage();
    }

    private boolean start(Intent intent) {
        if (!(mContext instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }
}
