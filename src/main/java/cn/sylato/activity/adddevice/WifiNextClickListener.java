/*
 * Validates the Wi-Fi name and key on AddCameraWifiActivity, stopping at the first failed check
 * with a dialog or message; if all pass, the clicked button picks the mode given to getTempToken,
 * 1 for btnSonic and 0 for btnQr.
 */
package cn.sylato.activity.adddevice;

import android.view.View;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

import com.cysatec.dialog.DialogHelper;

final class WifiNextClickListener implements View.OnClickListener {
	final AddCameraWifiActivity activity;
	WifiNextClickListener(AddCameraWifiActivity addCameraWifiActivity) {
		this.activity = addCameraWifiActivity;
	}
	
	public final void onClick(View view) {
		// Proceeds if Wi-Fi is connected or the hotspot is on.
		if (!this.activity.isWiFiActive(activity) && !this.activity.isWifiApEnabled()) {
			DialogUtil.getInstance().showAdvancedTextTipDialog(this.activity,
					activity.getString(R.string.add_wifi_disconnect),
					activity.getString(R.string.ok), null,
					activity.getResources().getColor(R.color.text_color_light), 17);
			return;
		}
		String keyStr = this.activity.edtKEY.getText().toString(),
				ssidStr = this.activity.edtSSID.getText().toString();
		
		if (ssidStr.equals("")) {
			DialogUtil.getInstance().showTextTipDialog(this.activity,
					activity.getString(R.string.add_sonic_getssid_fail),
					activity.getString(R.string.ok), null);
			return;
		}
		
		// An empty key, or one of exactly 5 or at least 8 characters, passes; e.g. 3 or 7
		// characters is rejected.
		if ((keyStr.length() < 8) &&
				(keyStr.length() != 5) &&
				!keyStr.equals("")) {
			DialogUtil.getInstance().showTextTipDialog(this.activity,
					activity.getString(R.string.add_sonic_wifi_password_tip),
					activity.getString(R.string.finish), null);
			return;
		}
		
		// The key counts in characters, the SSID in encoded bytes: "Home" (4 bytes) plus a
		// 47-character key makes 51, over 50.
		if ((keyStr.length() + ssidStr.getBytes().length) > 50) {
			this.activity.getHelper().showMessage(R.string.add_sonic_ssid_key_tip);
		} else if (this.activity.edtSSID.getText().toString().toUpperCase().contains("_5G")) {
			DialogHelper.getInstance().showConfirmDialogWithCancel(this.activity, null,
					activity.getString(R.string.notify_tip_yes),
					activity.getString(R.string.add_sonic_config_5g_tip),
					new WifiSettingsClickListener(this), null);
		} else {
			switch (view.getId()) {
				case R.id.btnSonic:
					this.activity.getTempToken(ssidStr, keyStr, 1);
					break;
			
				case R.id.btnQr:
					this.activity.getTempToken(ssidStr, keyStr, 0);
					break;
			}
		}
	}
}
