/*
 * Stores every app setting in the "ubia_settings" file through static getters and setters, each
 * pair agreeing on one key and one default. Keys are built by joining a constant with a user name,
 * device uid, firmware version or model number, so the same setting for two devices or accounts
 * never collides. All writes go through apply, which updates memory at once, so a getter right
 * after its setter returns the new value even before the disk write ends.
 */
package cn.sylato.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one preferences file. Each value is written and read under one key:
 * per-user options under "<user>_<name>", per-device ones under "<name>_<uid>", firmware flags
 * under the version or model they belong to.
 */
public class SharedPreferencesMaganger {

    static final String PREFS_FILE = "ubia_settings";

    /**
     * Plain keys, each holding one value for the whole app.
     */
    static final String ADMIN_PERMISSION = "ADMIN_PERMISSION";
    static final String USER_PERMISSION = "USER_PERMISSION";
    static final String GUEST_PERMISSION = "GUEST_PERMISSION";
    static final String CUSTOM_PERMISSION = "CUSTOM_PERMISSION";
    static final String BRIGHTNESS = "BRIGHTNESS";
    /**
     * Suffixes with a leading underscore, appended to the account name: "user1" + ALARM_RING_MUTE
     * gives "user1_ALARM_RING_MUTE". A null user becomes the text "null" in the key.
     */
    static final String ALARM_RING_MUTE = "_ALARM_RING_MUTE";
    static final String ALARM_VIBRATE = "_ALARM_VIBRATE";
    static final String MUTE_LIVE = "_MUTE_LIVE";
    static final String MUTE_PLAYBACK = "_MUTE_PLAYBACK";
    static final String VIDEO_QUALITY = "_VIDEO_QUALITY";
    static final String SOUND_TOUCH = "_SOUND_TOUCH";
    static final String TALK_DUPLEX = "_TALK_DUPLEX";
    static final String BADGE = "_BADGE";
    static final String USER_AUTH = "_USER_AUTH";
    /**
     * Prefixes with a trailing underscore, placed before a uid, version, model or guide name:
     * DEVICE_FW_VER + "abc" gives "DEVICE_FW_VER_abc".
     */
    static final String DEVICE_FW_VER = "DEVICE_FW_VER_";
    static final String FW_DIALOG_FLAG = "FW_DIALOG_FLAG_";
    static final String FW_RED_FLAG = "FW_RED_FLAG_";
    static final String FW_VER = "FW_VER_";
    static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    static final String HW_DEVICE_TOKEN = "HW_DEVICE_TOKEN";
    static final String UPDATE_PUSH_TOKEN = "UPDATE_PUSH_TOKEN";
    static final String PUSH_REGID = "PUSH_REGID_";
    static final String PUSH_STATE = "PUSH_STATE_";
    static final String PUSH_TIMESTAMP = "PUSH_TIMESTAMP_";
    static final String SOBOT_TOKEN = "SOBOT_TOKEN";
    static final String SOBOT_TOKEN_EXP = "SOBOT_TOKEN_EXP";
    static final String TICKET_TITLE = "TICKET_TITLE";
    static final String KEEP_LIVE = "KEEP_LIVE";
    static final String GUIDED = "GUIDED_";

    /**
     * The application context makes the file the same whatever context callers pass, and keeps no
     * screen alive.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // Share roles: comma-joined permission ids (1 ptz, 2 talk, 3 playback, 4 alarm, 5 messages,
    // 6 lock), as ShareConfigActivity.savePermission writes them.

    public static String getAdminPermission(Context context) {
        // The default grants all six ids. A saved value replaces it whole, so an empty string
        // saved here means no permission, not the default.
        return prefs(context).getString(ADMIN_PERMISSION, "1,2,3,4,5,6");
    }

    public static void setAdminPermission(Context context, String permissions) {
        putString(context, ADMIN_PERMISSION, permissions);
    }

    public static String getUserPermission(Context context) {
        // The default leaves out alarm (4) and lock (6).
        return prefs(context).getString(USER_PERMISSION, "1,2,3,5");
    }

    public static void setUserPermission(Context context, String permissions) {
        putString(context, USER_PERMISSION, permissions);
    }

    public static String getGuestPermission(Context context) {
        // The default allows only playback (3) and messages (5).
        return prefs(context).getString(GUEST_PERMISSION, "3,5");
    }

    public static void setGuestPermission(Context context, String permissions) {
        putString(context, GUEST_PERMISSION, permissions);
    }

    public static String getCustomPermission(Context context) {
        // No permission is preset for this role, so it starts empty.
        return prefs(context).getString(CUSTOM_PERMISSION, "");
    }

    public static void setCustomPermission(Context context, String permissions) {
        putString(context, CUSTOM_PERMISSION, permissions);
    }

    /**
     * The live view's brightness in percent; -1 until one is saved, which the live view reads as
     * "keep the current brightness".
     */
    public static float getBrightness(Context context) {
        // Read with getFloat, so the value must be stored by setBrightness; a string or int under
        // this key throws ClassCastException.
        return prefs(context).getFloat(BRIGHTNESS, -1f);
    }

    public static void setBrightness(Context context, float percent) {
        // putFloat pairs with the getFloat above, because a key must keep one type.
        prefs(context).edit().putFloat(BRIGHTNESS, percent).apply();
    }

    // Per-user options, keyed by the account name.

    public static boolean getDefaultAlarmRingMute(Context context, String user) {
        // Every per-user option defaults to off, or to 0, for an account that never saved it.
        return prefs(context).getBoolean(user + ALARM_RING_MUTE, false);
    }

    public static void setDefaultAlarmRingMute(Context context, String user, boolean mute) {
        putBoolean(context, user + ALARM_RING_MUTE, mute);
    }

    public static boolean getDefaultAlarmVibrate(Context context, String user) {
        return prefs(context).getBoolean(user + ALARM_VIBRATE, false);
    }

    public static void setDefaultAlarmVibrate(Context context, String user, boolean value) {
        putBoolean(context, user + ALARM_VIBRATE, value);
    }

    public static boolean getDefaultMuteLive(Context context, String user) {
        return prefs(context).getBoolean(user + MUTE_LIVE, false);
    }

    public static void setDefaultMuteLive(Context context, String user, boolean mute) {
        putBoolean(context, user + MUTE_LIVE, mute);
    }

    public static boolean getDefaultMutePlayback(Context context, String user) {
        return prefs(context).getBoolean(user + MUTE_PLAYBACK, false);
    }

    public static void setDefaultMutePlayback(Context context, String user, boolean mute) {
        putBoolean(context, user + MUTE_PLAYBACK, mute);
    }

    /**
     * An index into R.array.video_quality: 0 is SD.
     */
    public static int getDefaultVideoQuality(Context context, String user) {
        // A value saved for one account is not seen by another, since the user name is part of the
        // key.
        return prefs(context).getInt(user + VIDEO_QUALITY, 0);
    }

    public static void setDefaultVideoQuality(Context context, String user, int quality) {
        putInt(context, user + VIDEO_QUALITY, quality);
    }

    public static boolean isUseSoundTouch(Context context, String user) {
        return prefs(context).getBoolean(user + SOUND_TOUCH, false);
    }

    public static void useSoundTouch(Context context, String user, boolean use) {
        putBoolean(context, user + SOUND_TOUCH, use);
    }

    public static boolean getTalkDuplex(Context context, String user) {
        return prefs(context).getBoolean(user + TALK_DUPLEX, false);
    }

    public static void setTalkDuplex(Context context, String user, boolean duplex) {
        putBoolean(context, user + TALK_DUPLEX, duplex);
    }

    /**
     * Whether the "my" tab shows the badge of an unread notice.
     */
    public static boolean getBadge(Context context, String user) {
        return prefs(context).getBoolean(user + BADGE, false);
    }

    public static void setBadge(Context context, String user, boolean badge) {
        putBoolean(context, user + BADGE, badge);
    }

    /**
     * 1 once the account's e-mail is confirmed.
     */
    public static int getUserAuth(Context context, String user) {
        // Defaults to 0, so an account never marked reads as unconfirmed.
        return prefs(context).getInt(user + USER_AUTH, 0);
    }

    public static void setUserAuth(Context context, String user, int auth) {
        putInt(context, user + USER_AUTH, auth);
    }

    // Firmware: a device's own version (packed as a << 16 | b << 8 | c), the latest version per
    // model, and the prompt flags.

    public static int getDeviceFwVer(Context context, String uid) {
        // Example of the packing: 2.3.5 is stored as 131845 (2 << 16 = 131072, 3 << 8 = 768, plus
        // 5). 0 means no version was saved.
        return prefs(context).getInt(DEVICE_FW_VER + uid, 0);
    }

    public static void setDeviceFwVer(Context context, String uid, int fwVer) {
        putInt(context, DEVICE_FW_VER + uid, fwVer);
    }

    /**
     * 1 once the update prompt for this version was shown, 0 before.
     */
    public static int getFwDialogFlag(Context context, String version) {
        // Keyed by the version string, so the flag is shared by every device offered that version,
        // and a newer version starts again at 0.
        return prefs(context).getInt(FW_DIALOG_FLAG + version, 0);
    }

    public static void setFwDialogFlag(Context context, String version, int flag) {
        putInt(context, FW_DIALOG_FLAG + version, flag);
    }

    /**
     * 1 while the device's settings show the update dot, 0 once seen, -1 when nothing is known.
     */
    public static int getFwRedFlag(Context context, String uid) {
        // The default of -1 tells a uid never seen apart from one whose dot was cleared.
        return prefs(context).getInt(FW_RED_FLAG + uid, -1);
    }

    public static void setFwRedFlag(Context context, String uid, int flag) {
        putInt(context, FW_RED_FLAG + uid, flag);
    }

    /**
     * The latest firmware version string for a model, or null when none was received.
     */
    public static String getFwVer(Context context, String modelNum) {
        // Keyed by model number, not uid, so devices of one model share the latest version.
        return prefs(context).getString(FW_VER + modelNum, null);
    }

    public static void setFwVer(Context context, String modelNum, String version) {
        putString(context, FW_VER + modelNum, version);
    }

    // Push.

    public static String getDeviceToken(Context context) {
        // An empty string, not null, until a token is saved.
        return prefs(context).getString(DEVICE_TOKEN, "");
    }

    public static void setDeviceToken(Context context, String token) {
        putString(context, DEVICE_TOKEN, token);
    }

    public static String getHwDeviceToken(Context context) {
        return prefs(context).getString(HW_DEVICE_TOKEN, "");
    }

    public static void setHwDeviceToken(Context context, String token) {
        putString(context, HW_DEVICE_TOKEN, token);
    }

    public static void setUpdatePushToken(Context context, boolean update) {
        putBoolean(context, UPDATE_PUSH_TOKEN, update);
    }

    public static String getPushRegid(Context context, String key) {
        // One entry per key, so ids saved under different keys are kept apart.
        return prefs(context).getString(PUSH_REGID + key, "");
    }

    public static void setPushRegid(Context context, String key, String regid) {
        putString(context, PUSH_REGID + key, regid);
    }

    /**
     * A device's alarm messages: 1 on (the default), 0 off.
     */
    public static int getPushState(Context context, String uid) {
        // Defaults to 1, so a device whose state was never saved gets alarm messages.
        return prefs(context).getInt(PUSH_STATE + uid, 1);
    }

    public static void setPushState(Context context, String uid, int state) {
        putInt(context, PUSH_STATE + uid, state);
    }

    /**
     * The event time (in seconds) of the last message shown for the device.
     */
    public static long getPushTimestamp(Context context, String uid) {
        // 0 until the first message is recorded.
        return prefs(context).getLong(PUSH_TIMESTAMP + uid, 0L);
    }

    public static void setPushTimeStamp(Context context, String uid, Long timestamp) {
        // timestamp is unboxed for putLong, so it must not be null.
        prefs(context).edit().putLong(PUSH_TIMESTAMP + uid, timestamp).apply();
    }

    public static boolean isKeepLive(Context context) {
        return prefs(context).getBoolean(KEEP_LIVE, false);
    }

    public static void setKeepLive(Context context, boolean keepLive) {
        putBoolean(context, KEEP_LIVE, keepLive);
    }

    // Customer service.

    public static String getSobotToken(Context context) {
        // Empty until one is saved; its expiry is stored under a key of its own.
        return prefs(context).getString(SOBOT_TOKEN, "");
    }

    public static void setSobotToken(Context context, String token) {
        putString(context, SOBOT_TOKEN, token);
    }

    public static void setSobotTokenExp(Context context, long expire) {
        // Stored as a long in whatever unit the caller passes.
        prefs(context).edit().putLong(SOBOT_TOKEN_EXP, expire).apply();
    }

    /**
     * The ticket titles, comma-joined, or null before the first download.
     */
    public static String getTicketTitle(Context context) {
        // null rather than "" tells a list that was never downloaded apart from an empty one.
        return prefs(context).getString(TICKET_TITLE, null);
    }

    public static void setTicketTitle(Context context, String titles) {
        putString(context, TICKET_TITLE, titles);
    }

    // Guides: each is shown once.

    public static boolean isNeedGuile(Context context, String guide) {
        // The stored flag means shown, so it is negated: an unknown guide reads false here and so
        // needs showing.
        return !prefs(context).getBoolean(GUIDED + guide, false);
    }

    public static void setGuilded(Context context, String guide) {
        // The same as passing needGuide false, so the guide counts as shown from now on.
        setGuilded(context, guide, false);
    }

    /** needGuide true shows the guide of that key once more (MyGuideActivity replays them). */
    public static void setGuilded(Context context, String guide, boolean needGuide) {
        // Stores the negation because the key records shown rather than needed; isNeedGuile
        // negates it back.
        putBoolean(context, GUIDED + guide, !needGuide);
    }
}
