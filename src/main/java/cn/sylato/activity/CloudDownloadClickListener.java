/*
 * Click handler for the cloud download button in PhotoViewActivity. It looks at the file currently
 * shown and either downloads it or offers to renew the cloud service.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.bean.FileInfo;
import cn.sylato.ucon.R;
import com.cysatec.dialog.DialogHelper;

final class CloudDownloadClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    CloudDownloadClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The file under the viewer's current index decides the action, so index must point into
        // fileInfos.
        FileInfo fileInfo = (FileInfo)this.activity.fileInfos.get(this.activity.index);
        // Any cloud value other than 1 leads to a confirm dialog whose confirm button opens the
        // payment screen through PayRenewClickListener.
        if(fileInfo.getCloud() != 1) {
            DialogHelper.getInstance().showConfirmDialog(this.activity,null, this.activity.getString(R.string.cloud_delete_renew),this.activity.getString(R.string.cloud_delete_expired), new PayRenewClickListener(this, fileInfo));
        } else {
            this.activity.mCloudVideoAdapter.downloadFile(this.activity.index);
        }

    }
}
