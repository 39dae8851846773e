/*
 * Receives the image-fetch messages from ImageAdapter. Code 5 carries a FileInfo in obj and the
 * page position in arg1, and the file's bitmap goes onto the view stored for that position. Code 6
 * shows a download-failure tip whose OK button closes the gallery activity.
 */
package cn.sylato.widget.gallery;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.sylato.bean.FileInfo;
import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;

final class ImageAdapterHandlerCallback implements Handler.Callback {

    final ImageAdapter adapter;

    ImageAdapterHandlerCallback(ImageAdapter imageAdapter) {
        this.adapter = imageAdapter;
    }

    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 5:
                FileInfo fileInfo = (FileInfo) message.obj;
                // With no view stored for that position, no page is waiting for it, so the bitmap
                // is not shown.
                ImageView imageView = (ImageView) this.adapter.imageMap.get(Integer.valueOf(message.arg1));
                if (imageView != null) {
                    imageView.setImageBitmap(fileInfo.getThumbnailImg());
                    break;
                }
                break;
            case 6:
                DialogHelper.getInstance().showTextTipDialog(this.adapter.context, this.adapter.context.getString(R.string.download_fail), this.adapter.context.getString(R.string.ok), new DownloadFailOkClickListener(this));
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }
}
