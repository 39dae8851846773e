/*
 * Main-thread Handler for Mp4PlayActivity that reacts to message codes from loaders and downloads.
 * It hides the video progress bar for every message before switching on the code. Code 5 shows a
 * thumbnail, 1001 hands a FileInfo to assemblyData, and 256 starts the local video scan. Codes 1,
 * 2, 8 and 9 do nothing beyond hiding the bar.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.sylato.bean.FileInfo;

final class CloudVideoHandler extends Handler {
    final Mp4PlayActivity activity;

    CloudVideoHandler(Mp4PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // This runs before the switch, so the progress bar is hidden for any message code,
        // including codes the switch ignores.
        this.activity.videoProgressBar.setVisibility(View.GONE);
        FileInfo fileInfo = null;
        switch(message.what) {
            case 1:
                break;
            case 2:
                break;
            case 4:
                this.activity.videoProgressBar.setVisibility(View.GONE);
                break;
            case 5:
                fileInfo = (FileInfo)message.obj;
                // Code 5 may carry no file, so the thumbnail is only set when one is attached.
                if(fileInfo != null) {
                    this.activity.mPhotoView.setImageBitmap(fileInfo.getThumbnailImg());
                }
                break;
            case 8:
                break;
            case 9:
                break;
            // 1001 is the code LocalVideoLoader sends to aliHandler after scanning; message.obj is
            // passed on unchecked and may be null.
            case 1001:
                fileInfo = (FileInfo)message.obj;
                this.activity.assemblyData(fileInfo);
                break;
            case 256:
                Log.d("dev..Oss", "DOWNLOADVIDEOLISTSUCCESS:");
                fileInfo = (FileInfo)message.obj;
                // There is no break, but this is the last case, so nothing falls through.
                this.activity.getAllLocatVideos(true, fileInfo);
        }

    }
}
