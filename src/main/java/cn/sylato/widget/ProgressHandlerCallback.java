/*
 * Handles download messages for the cloud video list, finding a row's progress bar and image by
 * the position in arg1. Code 4 logs a failure and calls the adapter's downloadFile. Code 7 shows
 * arg2 as the bar's progress. Code 256 restores the row image, hides the bar and sends 6 to the
 * adapter's other handler.
 */
package cn.sylato.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sylato.ucon.R;

final class ProgressHandlerCallback implements Handler.Callback {

    final CloudVideoAdapter adapter;

    ProgressHandlerCallback(CloudVideoAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean handleMessage(Message message) {
        int position = message.arg1;
        int progress = message.arg2;
        // The lookups run before the switch. A position with no registered view gives null, which
        // cases 7 and 256 check before use.
        ProgressBar progressBar = (ProgressBar) this.adapter.progressMap.get(position);
        ImageView imageView = (ImageView) this.adapter.imageViewMap.get(position);
        switch (message.what) {
            case 4:
                Log.d("guo..oss", "下载失败");
                // Nothing on the row changes for this code; only downloadFile is called.
                this.adapter.downloadFile();
                break;
            case 7:
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            case 256:
                if (imageView != null) {
                    imageView.setBackgroundResource(R.mipmap.duoxuan);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                this.adapter.aliHandler.sendEmptyMessage(6);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
