/*
 * Callback for the dialog that AdvancedSettingHandler opens on message 53. cancel opens the system
 * Wi-Fi settings when the activity is in AP mode, then finishes the activity in either case. Both
 * commit methods do nothing.
 */
package com.cysatec.activity.settings;

import android.content.Intent;
import android.provider.Settings;

import cn.sylato.widget.DialogUtil;

final class AdvancedSettingExitCallback implements DialogUtil.DialogCallback {

	final AdvancedSettingHandler handler;

	AdvancedSettingExitCallback(AdvancedSettingHandler handler) {
		this.handler = handler;
	}

	@Override
	public void cancel() {

		if(handler.activity.apMode){
			handler.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		}

		handler.activity.finish();
	}

	@Override
	public void commit(String inputString) {


	}

	@Override
	public void commit() {

	}
}
