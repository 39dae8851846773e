/*
 * Commits a new view password from a dialog; cancel and plain commit do nothing.
 */
package com.cysatec.activity.settings;

import cn.sylato.widget.DialogUtil;

final class PasswordCallback implements DialogUtil.DialogCallback {
    final AdvancedSettingActivity activity;
    
    PasswordCallback(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void commit() {
    }

    @Override
    public void commit(final String s) {
        // An equal password does nothing. Otherwise the old value is passed to setCloudAccount
        // before the local copy is overwritten with the new one.
        if (!activity.deviceInfo.viewPassword.equals(s)) {
            activity.showWaitDialog();
            activity.deviceHolder.deviceStatus.setCloudAccount(activity.deviceInfo.viewPassword, s, activity.deviceInfo.nickName, activity.deviceHolder.deviceInfo.location);
            activity.deviceInfo.viewPassword = s;
        }
    }
}
