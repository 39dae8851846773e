/*
 * Click listener that flips the activity's show-password flag and calls toggleShowpsd, giving the
 * same result as the field's right icon.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

final class PasswordVisibilityClickListener implements android.view.View.OnClickListener {
    PasswordVisibilityClickListener(AddCameraWifiActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.flag_showpsd = !activity.flag_showpsd;
        activity.toggleShowpsd();
    }

    final AddCameraWifiActivity activity;
}
