/*
 * On click, dismisses the shared dialog and opens the system Wi-Fi settings screen so the user can
 * change networks.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class WifiSettingsClickListener2 implements android.view.View.OnClickListener {
    WifiSettingsClickListener2(AddCameraWifiActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The singleton dialog is closed first so it is no longer showing over this activity when
        // the user comes back.
        DialogHelper.getInstance().dismiss();
        activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    final AddCameraWifiActivity activity;
}
