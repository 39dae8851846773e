/*
 * Reacts to taps on the password field's icons: the right icon flips the activity's show-password
 * flag and calls toggleShowpsd, and the left icon is ignored.
 */
package cn.sylato.activity.adddevice;

import cn.sylato.widget.EditTextDrawable;

final class PasswordDrawableListener implements EditTextDrawable.DrawableListener {
    PasswordDrawableListener(AddCameraWifiActivity activity) {
        this.activity = activity;
    }

    public final void onLeft() {
    }

    public final void onRight() {
        activity.flag_showpsd = !activity.flag_showpsd;
        activity.toggleShowpsd();
    }

    final AddCameraWifiActivity activity;
}
