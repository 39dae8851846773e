/*
 * Click handler that reboots the device: it marks an update as pending, queues message 2 on the
 * activity's messageHandler to arrive after 30 seconds, shows a restart-wait text dialog and
 * dismisses the current dialog.
 */
package com.cysatec.activity.settings;

import android.view.View;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class RestartClickListener implements View.OnClickListener {
    final AdvancedSettingActivity activity;
    
    RestartClickListener(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void onClick(final View view) {
        activity.updatePending = true;
        activity.messageHandler.sendEmptyMessageDelayed(2, 30000L);
        activity.showTextDialog(activity.getString(R.string.setting_restart_wait));
        activity.deviceSettings.reboot();
        DialogHelper.getInstance().dismiss();
    }
}
