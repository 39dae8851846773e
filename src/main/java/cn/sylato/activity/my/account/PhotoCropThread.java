/*
 * Background step that reads the activity's current photoFile through readPictureDegree, saves it
 * to the update path, and compresses it. It then replaces photoFile with the compressed copy
 * before showing it and calling uploadPhoto, so photoFile must be set before start.
 */
package cn.sylato.activity.my.account;

import android.graphics.Bitmap;
import android.util.Log;

import cn.sylato.util.BitmapUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

final class PhotoCropThread extends Thread {
    final MyAccountActivity activity;

    PhotoCropThread(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        Bitmap bitmap = BitmapUtil.readPictureDegree(activity.photoFile.getAbsolutePath());
        BitmapUtil.saveFile(activity, activity.updateFilePath, activity.updateFileName, bitmap);
        String filePath = activity.updateFilePath + activity.updateFileName;
        String mCompressedFilePath = BitmapUtil.compressBitmap(filePath, activity);
        // Reassigning photoFile here means the activity already holds the compressed file when
        // uploadPhoto runs below.
        activity.photoFile = new File(mCompressedFilePath);
        Log.d("dev..face", "相册图片：" + mCompressedFilePath);
        activity.runOnUiThread(() -> ImageLoader.getInstance().displayImage("file://" + mCompressedFilePath, activity.faceImg, activity.options));
        activity.uploadPhoto();

        super.run();
    }
}
