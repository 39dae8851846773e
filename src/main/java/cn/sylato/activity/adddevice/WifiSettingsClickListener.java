/*
 * Confirm handler of the 5G warning dialog: closes it and opens the system Wi-Fi settings screen,
 * leaving the add-camera screen open underneath.
 */
package cn.sylato.activity.adddevice;

import android.content.Intent;
import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class WifiSettingsClickListener implements View.OnClickListener {
	final WifiNextClickListener owner;
	
	WifiSettingsClickListener(WifiNextClickListener wifiNextClickListener) {
		this.owner = wifiNextClickListener;
	}
	
	public final void onClick(View v) {
		DialogHelper.getInstance().dismiss();
		this.owner.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
}
