/*
 * Click handler that sends the dormancy time fixed at construction to the device settings and then
 * dismisses the current DialogHelper dialog.
 */
package com.cysatec.activity.settings;

import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class ModeClickListener implements View.OnClickListener {
    final AdvancedSettingActivity activity;
    final int mode;
    
    ModeClickListener(final AdvancedSettingActivity activity0, final int mode0) {
        this.activity = activity0;
        this.mode = mode0;
    }

    @Override
    public void onClick(final View view) {
        activity.deviceSettings.setDormancyTime(mode);
        DialogHelper.getInstance().dismiss();
    }
}
