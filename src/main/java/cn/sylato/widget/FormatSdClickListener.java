/*
 * Starts an SD card format. A storage status of 0 shows a no-card toast. Any other status opens a
 * confirmation, and FormatSdConfirmCallback then notifies the caller's callback and requests the
 * device's code list.
 */
package cn.sylato.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.sylato.ucon.R;

import com.cysatec.CameraConnection;

final class FormatSdClickListener implements View.OnClickListener {

    final DialogUtil util;
    /**
     * Fixed at construction, so a card inserted or removed later is not seen by this listener.
     */
    final int storageStatus;
    final Context context;
    final DialogUtil.DialogCallback callback;
    final CameraConnection device;

    FormatSdClickListener(DialogUtil dialogUtil, int storageStatus, Context context, DialogUtil.DialogCallback callback, CameraConnection cameraConnection) {
        this.util = dialogUtil;
        this.storageStatus = storageStatus;
        this.context = context;
        this.callback = callback;
        this.device = cameraConnection;
    }

    public final void onClick(View view) {
        if (this.storageStatus == 0) {
            Toast.makeText(this.context, R.string.page26_btnFormat_noSd, Toast.LENGTH_LONG).show();
        } else {
            // The confirmation is opened with an empty title and the format warning as its
            // message.
            this.util.showYesOrNoDialog(this.context, "", this.context.getString(R.string.page10_tips_format_sdcard_confirm), new FormatSdConfirmCallback(this));
        }
    }
}
