/*
 * Click handler for the delete button in PhotoViewActivity. It checks who owns the device that
 * recorded the file and deletes only for the owner.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.bean.FileInfo;
import cn.sylato.ucon.R;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.dialog.DialogHelper;

final class DeleteFileClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;
    /**
     * Index in activity.fileInfos of the file to delete.
     */
    final int position;

    DeleteFileClickListener(PhotoViewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Only the device owner may delete; shared users get a hint instead
        if(DeviceRegistry.findDevice(((FileInfo)this.activity.fileInfos.get(this.position)).getUid()).deviceInfo.owner == 1) {
            // The dialog is closed only after a delete is started; for shared users it stays open
            // while the hint is shown.
            this.activity.deleteFile(this.position);
            DialogHelper.getInstance().mainDialog.dismiss();
        } else {
            this.activity.getHelper().showMessage(R.string.delete_file_share_tip);
        }

    }
}
