/*
 * Closes the whole add-device flow once the success dialog is confirmed: the earlier wizard
 * screens are finished by class, then the search activity itself.
 */
package com.cysatec.activity;

import android.view.View;

import cn.sylato.activity.adddevice.AddCameraInfoActivity;
import cn.sylato.activity.adddevice.AddCameraMainActivity;
import cn.sylato.activity.adddevice.AddCameraWifiActivity;
import cn.sylato.activity.adddevice.AddCarmeraReadyActivity;
import cn.sylato.util.ActivityManager;

final class AddSuccessListener implements View.OnClickListener {
    final AddTokenResponseHandler responseHandler;

    AddSuccessListener(AddTokenResponseHandler responseHandler) {
        super();
        this.responseHandler = responseHandler;
    }

    @Override
    public final void onClick(View v) {

        ActivityManager.getAppManager().finishActivity(AddCameraWifiActivity.class);
        ActivityManager.getAppManager().finishActivity(AddCarmeraReadyActivity.class);
        ActivityManager.getAppManager().finishActivity(AddCameraInfoActivity.class);
        ActivityManager.getAppManager().finishActivity(AddCameraMainActivity.class);
        // The search screen is finished last, through the activity reference held by the response
        // handler.
        responseHandler.activity.finish();
    }
}
