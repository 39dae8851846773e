/*
 * Handler callback for PhotoViewActivity download messages. Code 4 shows a failure message, code 5
 * shows the attached thumbnail, and code 256 hides the download button and reports success. Code 6
 * and all other codes are ignored here.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sylato.bean.FileInfo;
import cn.sylato.ucon.R;

final class DownloadMessageCallback implements Handler.Callback {
    final PhotoViewActivity activity;

    DownloadMessageCallback(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        FileInfo fileInfo = null;
        switch(message.what) {
            case 4:
                this.activity.getHelper().showMessage(R.string.download_fail);
                break;
            case 5:
                fileInfo = (FileInfo)message.obj;
                // Code 5 may carry no FileInfo, so the image is only replaced when one is present.
                if(fileInfo != null) {
                    this.activity.mPhotoView.setImageBitmap(fileInfo.getThumbnailImg());
                }
                break;
            case 6:
                break;
            case 256:
                this.activity.downloadBtn.setVisibility(View.GONE);
                this.activity.getHelper().showMessage(R.string.download_success);
        }

        // Returning false lets the owning Handler run its own handleMessage after this callback.
        return false;
    }
}
