/*
 * Opens PayServiceActivity for the device that owns the given cloud file, then closes the shared
 * DialogHelper mainDialog. The device's nickname goes into the Bundle as "name" and its uid as
 * "uid".
 */
package cn.sylato.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.sylato.activity.my.cloudservice.pay.PayServiceActivity;
import cn.sylato.bean.FileInfo;

import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;

final class Mp4PayServiceClickListener implements View.OnClickListener {
    final FileInfo fileInfo;
    final Mp4PlayActivity mp4PlayActivity;

    Mp4PayServiceClickListener(Mp4PlayActivity mp4PlayActivity, FileInfo fileInfo) {
        this.mp4PlayActivity = mp4PlayActivity;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The device is looked up by the file's uid, and its deviceInfo.nickName is passed as the
        // display name.
        bundle.putSerializable("name", DeviceRegistry.findDevice(this.fileInfo.getUid()).deviceInfo.nickName);
        // Both values are Strings put with putSerializable, so the receiving activity can read
        // them under the same keys.
        bundle.putSerializable("uid", this.fileInfo.getUid());
        intent.putExtras(bundle);
        intent.setClass(this.mp4PlayActivity, PayServiceActivity.class);
        this.mp4PlayActivity.startActivity(intent);
        // The dialog is closed only after the new activity has been started.
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
