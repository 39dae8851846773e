/*
 * Prepares a chosen photo for upload. It reads the fragment's photoFile through BitmapUtil and
 * saves the bitmap under the fragment's upload path and file name. It then compresses that saved
 * file, points photoFile at the result, shows it and starts the upload. Nothing happens when the
 * bitmap cannot be read.
 */
package cn.sylato.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import cn.sylato.util.BitmapUtil;

import java.io.File;

final class PhotoProcessThread extends Thread {
    final TicketFragment fragment;

    PhotoProcessThread(TicketFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        Bitmap bitmap = BitmapUtil.readPictureDegree(this.fragment.photoFile.getAbsolutePath());
        if (bitmap != null) {
            BitmapUtil.saveFile(this.fragment.getActivity(), this.fragment.uploadFilePath, this.fragment.updateFileName, bitmap);
            String tempPath = BitmapUtil.compressBitmap(this.fragment.uploadFilePath + this.fragment.updateFileName, this.fragment.getActivity());
            // photoFile is replaced here, so later reads of it see the compressed file instead of
            // the picked one.
            this.fragment.photoFile = new File(tempPath);
            Log.d("guo..face", "相册图片：" + tempPath);
            this.fragment.showUploadImages(tempPath);
            this.fragment.uploadFile();
        }
        super.run();
    }
}
