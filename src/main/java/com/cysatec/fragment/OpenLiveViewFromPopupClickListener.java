/*
 * Behaves the same as OpenLiveViewClickListener: it opens LiveViewTemp for the connection's uid
 * with NotificationManager set to true, then dismisses DialogHelper's main dialog.
 */
package com.cysatec.fragment;

import android.content.Intent;
import android.view.View;

import cn.sylato.activity.LiveViewTemp;

import com.cysatec.CameraConnection;
import com.cysatec.dialog.DialogHelper;

final class OpenLiveViewFromPopupClickListener implements View.OnClickListener {

    final MainCameraFragment fragment;
    final CameraConnection device;

    OpenLiveViewFromPopupClickListener(MainCameraFragment fragment, CameraConnection device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), LiveViewTemp.class);
        intent.putExtra("device_uid", device.uid);
        // The true flag marks this launch, unlike the list path in OpenLiveViewTask, which passes
        // only device_uid.
        intent.putExtra("NotificationManager", true);
        fragment.startActivity(intent);

        // Runs after startActivity; the singleton's mainDialog must be non-null at this point.
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
