/*
 * Applies a nickname typed into the rename dialog. Empty or null input only shows the
 * add_input_name prompt, and an unchanged name does nothing. A new name opens the wait dialog and
 * is saved with the current viewPassword.
 */
package com.cysatec.activity.settings;

import android.text.TextUtils;

import cn.sylato.ucon.R;
import cn.sylato.widget.DialogUtil;

final class NicknameDialogCallback implements DialogUtil.DialogCallback {

    final AdvancedSettingActivity activity;

    NicknameDialogCallback(AdvancedSettingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void commit(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            activity.getHelper().showMessage(R.string.add_input_name);
            return;
        }

        if (!activity.deviceInfo.nickName.equals(nickname)) {
            activity.showWaitDialog();

            activity.saveDeviceEdit(nickname,
                    activity.deviceInfo.viewPassword, false, true);

            // The label changes right away, before any save result, and deviceInfo.nickName is not
            // updated here.
            activity.settingNameTv.setText(nickname);
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public void commit() {

    }
}
