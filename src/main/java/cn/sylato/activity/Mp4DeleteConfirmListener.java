/*
 * The confirm button of the delete dialog looks up the file at the given position in
 * UbiaApplication.CloudFileList and finds its device through DeviceRegistry. It deletes the file
 * only when that device's owner field is 1, and otherwise shows a sharing notice. The position is
 * fixed at construction, so it must still index the same file when the button is pressed.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.UbiaApplication;
import cn.sylato.ucon.R;

import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;

final class Mp4DeleteConfirmListener implements View.OnClickListener {
    final Mp4PlayActivity mp4PlayActivity;
    final int position;

    Mp4DeleteConfirmListener(Mp4PlayActivity mp4PlayActivity, int position) {
        this.mp4PlayActivity = mp4PlayActivity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Only the owner of the device may delete its cloud files.
        if (DeviceRegistry.findDevice(UbiaApplication.CloudFileList.get(this.position).getUid()).deviceInfo.owner == 1) {
            this.mp4PlayActivity.deleteFile(this.position);
        } else {
            this.mp4PlayActivity.getHelper().showMessage(R.string.delete_file_share_tip);
        }
        // The dialog is closed in both branches, whether or not a delete was started.
        DialogHelper.getInstance().mainDialog.dismiss();
    }
}
