/*
 * Toggles the cloud-save setting when the switch is tapped. The shared isCloudSave flag on
 * DialogUtil holds the current state. Each tap writes 1 or 0 to the device status when a
 * connection exists, swaps the switch image between on and off, and flips the flag.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;

final class CloudSaveToggleListener implements View.OnClickListener {

    final DialogUtil util;
    final CameraConnection device;
    final ImageView switchView;
    final Context context;
    final LinearLayout layout;

    CloudSaveToggleListener(DialogUtil dialogUtil, CameraConnection cameraConnection, ImageView imageView, Context context, LinearLayout linearLayout) {
        this.util = dialogUtil;
        this.device = cameraConnection;
        this.switchView = imageView;
        this.context = context;
        this.layout = linearLayout;
    }

    public final void onClick(View view) {
        // The flag alone decides the direction, not the image shown, so it must match the
        // displayed switch before the first tap.
        if (!util.isCloudSave) {
            if (this.device != null) {
                this.device.deviceStatus.setCloudSave(1);
            }
            this.switchView.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.live_btn_switch_on));
            this.layout.setVisibility(View.VISIBLE);
            // The flag is changed only after the device and the views, so a throw in those steps
            // leaves it unchanged.
            util.isCloudSave = true;
            return;
        }
        if (this.device != null) {
            this.device.deviceStatus.setCloudSave(0);
        }
        this.switchView.setImageDrawable(this.context.getResources().getDrawable(R.mipmap.live_btn_switch_off));
        this.layout.setVisibility(View.VISIBLE);
        util.isCloudSave = false;
    }
}
