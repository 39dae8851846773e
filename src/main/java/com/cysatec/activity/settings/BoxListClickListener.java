/*
 * Click handler for the offline settings screen that closes the current dialog, opens the box list
 * screen and finishes the settings screen so Back does not return to it.
 */
package com.cysatec.activity.settings;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.adddevice.box.BoxListActivity;

import com.cysatec.dialog.DialogHelper;

final class BoxListClickListener implements View.OnClickListener {
    final OfflineSettingActivity activity;
    
    BoxListClickListener(final OfflineSettingActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void onClick(View view) {
        DialogHelper.getInstance().dismiss();
        Intent intent = new Intent(activity, BoxListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
