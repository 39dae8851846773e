/*
 * Wraps one preferences file behind a single shared instance with typed getters and setters. init
 * is optional: until it runs, prefs uses the static context from UbiaApplication, so that context
 * must be set before any getter or setter is called. These values are kept apart from the config
 * file in ActivityHelper and the settings file in SharedPreferencesMaganger.
 */
package cn.sylato.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sylato.UbiaApplication;

/**
 * Plain app-wide values (first boot, notice type, country codes per device, Wi-Fi keys per SSID)
 * in one preferences file. It opens with the application context unless init gave one first.
 */
public class PreferenceUtil {

    static final String PREFS_FILE = "ubia_preference";

    private static PreferenceUtil instance;
    private Context mContext;

    private PreferenceUtil() {
    }

    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton holds no screen.
        this.mContext = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        // Chosen on every call, so a later init switches all reads and writes to its context. Both
        // contexts open the same file.
        Context context = mContext != null ? mContext : UbiaApplication.context;
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key stored with another type throws ClassCastException rather than returning the
        // default.
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * "" when the key was never written.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes in the background, so a get right after this
        // sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
