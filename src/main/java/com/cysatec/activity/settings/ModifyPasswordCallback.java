/*
 * Dialog callback that passes the two committed strings straight to setupDeviceWifi on the
 * advanced settings screen; cancel and the no-argument commit do nothing.
 */
package com.cysatec.activity.settings;

import cn.sylato.widget.DialogUtil;

final class ModifyPasswordCallback implements DialogUtil.DialogcallPasswordback {
    final AdvancedSettingActivity activity;
    
    ModifyPasswordCallback(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void commit() {
    }

    @Override
    public void commit(final String s, final String s2) {
        activity.deviceSettings.setupDeviceWifi(s, s2);
    }
}
