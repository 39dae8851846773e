/*
 * Dialog callback for the advanced settings screen; commit shows a wait dialog with argument 50,
 * and the string commit does nothing.
 */
package com.cysatec.activity.settings;

import cn.sylato.widget.DialogUtil;

final class RestartDialogCallback implements DialogUtil.DialogCallback {
    final AdvancedSettingActivity activity;
    
    RestartDialogCallback(final AdvancedSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void cancel() {
        // Cancel re-reads device parameters only when sessionId is zero or more.
        if (activity.deviceSettings.sessionId >= 0) {
            activity.deviceSettings.getParamInfo();
        }
    }

    @Override
    public void commit() {
        activity.showWaitDialog(50);
    }

    @Override
    public void commit(final String s) {
    }
}
