/*
 * Opens LiveViewTemp for the connection's uid with NotificationManager set to true, then dismisses
 * the main dialog held by DialogHelper.
 */
package com.cysatec.fragment;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.LiveViewTemp;

import com.cysatec.dialog.DialogHelper;

final class OpenLiveViewClickListener implements View.OnClickListener {

    final MainCameraFragment fragment;
    final com.cysatec.CameraConnection device;

    OpenLiveViewClickListener(MainCameraFragment fragment, com.cysatec.CameraConnection item) {
        this.fragment = fragment;
        this.device = item;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), LiveViewTemp.class);
        intent.putExtra("device_uid", this.device.uid);
        // This extra is present here and absent on the list path in OpenLiveViewTask.
        intent.putExtra("NotificationManager", true);
        this.fragment.startActivity(intent);

        // Dismissed only after the live view is started; mainDialog must exist when this click
        // fires.
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
