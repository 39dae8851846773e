/*
 * Handles download result messages for Mp4PlayActivity. A what of 4 shows download_fail. A what of
 * 256 hides the download button, refreshes the cloud video adapter and shows download_success.
 * Every other what is ignored, and false is always returned.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sylato.ucon.R;

final class Mp4PlayHandlerCallback implements Handler.Callback {
    final Mp4PlayActivity mp4PlayActivity;

    Mp4PlayHandlerCallback(Mp4PlayActivity mp4PlayActivity) {
        this.mp4PlayActivity = mp4PlayActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = message.what;
        // The outer test is on 4, so only 256 goes through the inner branch. Any other value, such
        // as 31 or 33, falls through with no effect.
        if (i != 4) {
            if (i == 256) {
                this.mp4PlayActivity.downloadBtn.setVisibility(View.GONE);
                this.mp4PlayActivity.mCloudVideoAdapter.notifyDataSetChanged();
                this.mp4PlayActivity.getHelper().showMessage(R.string.download_success);
            }
        } else {
            this.mp4PlayActivity.getHelper().showMessage(R.string.download_fail);
        }
        return false;
    }
}
