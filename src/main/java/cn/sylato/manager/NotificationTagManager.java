/*
 * Keeps the push alias and the device tag set in a private preferences file through a lazily
 * created singleton; addUuidAlias overwrites the alias, removeTag rewrites the set without one
 * entry.
 */
package cn.sylato.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.sylato.UbiaApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The push alias (the account's uuid) and the device tags this phone receives alarms for.
 */
public class NotificationTagManager {

    static final String PREFS_FILE = "notification_tags";
    static final String KEY_ALIAS = "ALIAS";
    static final String KEY_TAGS = "TAGS";

    private static NotificationTagManager instance;

    private NotificationTagManager() {
    }

    public static synchronized NotificationTagManager getInstance() {
        if (instance == null) {
            instance = new NotificationTagManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return UbiaApplication.context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Messages addressed to the account's uuid reach this phone.
     */
    public void addUuidAlias(String uuid) {
        prefs().edit().putString(KEY_ALIAS, uuid).apply();
    }

    /**
     * Stops the alarms of one device (its uid is the tag).
     */
    public void removeTag(String tag) {
        // Copied into a new set because the set returned by getStringSet must not be changed in
        // place; editing it directly could leave the stored value unchanged.
        Set<String> tags = new HashSet<String>(prefs().getStringSet(KEY_TAGS, new HashSet<String>()));
        tags.remove(tag);
        // apply() updates memory at once and writes to disk in the background; removing an absent
        // tag still writes the unchanged set.
        prefs().edit().putStringSet(KEY_TAGS, tags).apply();
    }
}
