/*
 * Gives a screen one place for the account config, user messages, a yes/no dialog, a firmware
 * version check and the OSS client. The config lives in the "config" preferences file, opened
 * through the application context, so every helper instance reads and writes the same values
 * whatever context it was built with. Messages go through showToast, which shows the toast at once
 * on the main thread and otherwise posts a ToastTask to it. The dialog wires both buttons to
 * DialogAnswerListener, which dismisses the dialog and then calls back.
 */
package cn.sylato.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sylato.oss.OssService;
import cn.sylato.ucon.R;

/**
 * Per-screen helper: the account config store (one preferences file shared by every screen),
 * toasts, the confirm dialog and the OSS client.
 */
public class ActivityHelper {

    /** The preferences file that holds the account config (TOKEN, USER_NAME, ...). */
    static final String CONFIG_FILE = "config";

    /**
     * The context the helper was built with. Dialogs need it to be an Activity, while preferences
     * and toasts use its application context.
     */
    private final Context mContext;

    public ActivityHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Opened on each call rather than cached. The platform keeps one instance per file name, so
     * all helpers share the same in-memory values.
     */
    private SharedPreferences getConfigPreferences() {
        return mContext.getApplicationContext().getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or null when the key was never saved. Booleans saved with
     * saveConfig(String, boolean) read back as "true"/"false".
     */
    public String getConfig(String key) {
        // Reads through getAll so that a value of any stored type can be returned; getString would
        // throw ClassCastException on a saved boolean.
        Object value = getConfigPreferences().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public void saveConfig(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getConfig right after this sees the new value.
        getConfigPreferences().edit().putString(key, value).apply();
    }

    public void saveConfig(String key, boolean value) {
        getConfigPreferences().edit().putBoolean(key, value).apply();
    }

    public void removeConfig(String key) {
        getConfigPreferences().edit().remove(key).apply();
    }

    public void showMessage(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showMessage(int resId) {
        showToast(mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public void showMessageLong(int resId) {
        showToast(mContext.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Handlers and threads call this too, so the toast is posted to the main thread when needed.
     */
    private void showToast(final String message, final int duration) {
        // myLooper is null on a plain thread, so that case also takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext.getApplicationContext(), message, duration).show();
        } else {
            // A new Handler bound to the main looper on each call; the toast shows on a later pass
            // of the main thread's queue.
            new Handler(Looper.getMainLooper()).post(new ToastTask(mContext, message, duration));
        }
    }

    /**
     * Carries one toast to the main thread with the text and duration it was given when posted.
     */
    static final class ToastTask implements Runnable {
        final Context context;
        final String message;
        final int duration;

        ToastTask(Context context, String message, int duration) {
            this.context = context;
            this.message = message;
            this.duration = duration;
        }

        @Override
        public final void run() {
            Toast.makeText(context.getApplicationContext(), message, duration).show();
        }
    }

    /**
     * A confirm dialog: OK answers callback(true), cancel answers callback(false).
     */
    public void showDialog(String title, String message, ShowDialogCallback callback) {
        // A finishing Activity cannot host a new window, so the dialog is skipped, and then the
        // callback is never called.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // setCancelable(false) keeps back presses and outside taps from closing it, so one of the
        // two buttons always answers.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogAnswerListener(callback, true))
                .setNegativeButton(R.string.cancel, new DialogAnswerListener(callback, false))
                .show();
    }

    static final class DialogAnswerListener implements android.content.DialogInterface.OnClickListener {
        final ShowDialogCallback callback;
        final boolean check;

        DialogAnswerListener(ShowDialogCallback callback, boolean check) {
            this.callback = callback;
            this.check = check;
        }

        @Override
        public final void onClick(android.content.DialogInterface dialog, int which) {
            // Dismissed before the callback runs, so a callback that opens another dialog or
            // closes the screen finds this one gone. A null callback only closes the dialog.
            dialog.dismiss();
            if (callback != null) {
                callback.callback(check);
            }
        }
    }

    /**
     * True when version is below min. Firmware versions read "model.a.b.c" and the minimum reads
     * "a.b.c", so the numbers are compared from the right.
     */
    public boolean getMinVer(String version, String min) {
        if (version == null || min == null) {
            return false;
        }
        String[] v = version.split("\\.");
        String[] m = min.split("\\.");
        // Example: version "X.2.3.4" and min "2.3.5" give offset 1, so 2 meets 2, 3 meets 3, then
        // 4 < 5 returns true; the leading model part is never parsed. When version has fewer parts
        // the offset is negative and the missing leading parts count as 0. Equal versions return
        // false, and a compared part that is not a number throws NumberFormatException.
        int offset = v.length - m.length;
        for (int i = 0; i < m.length; i++) {
            int vi = i + offset;
            int a = vi >= 0 ? Integer.parseInt(v[vi].trim()) : 0;
            int b = Integer.parseInt(m[i].trim());
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /**
     * Mounted with read and write access.
     */
    public boolean isSDCardValid() {
        // Only MEDIA_MOUNTED counts; a card mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
        // returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A client for the given OSS endpoint and bucket.
     */
    public OssService initOSS(String endpoint, String bucket) {
        // A new client on every call, so callers keep the one they get.
        return new OssService(mContext, endpoint, bucket);
    }
}
