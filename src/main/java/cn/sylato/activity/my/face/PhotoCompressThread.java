/*
 * Prepares a camera photo for upload on a background thread. It sends message 1 to the activity's
 * uiHandler, reads photoFile through BitmapUtil.readPictureDegree, and saves and compresses the
 * bitmap at the activity's update path. It then shows the result in addPhoneBtn on the UI thread.
 */
package cn.sylato.activity.my.face;

import android.graphics.Bitmap;

import cn.sylato.util.BitmapUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

final class PhotoCompressThread extends Thread {
    final FaceAddActivity activity;

    PhotoCompressThread(FaceAddActivity faceAddActivity) {
        this.activity = faceAddActivity;
    }

    @Override
    public final void run() {
        this.activity.uiHandler.sendEmptyMessage(1);
        Bitmap readPictureDegree = BitmapUtil.readPictureDegree(this.activity.photoFile.getAbsolutePath());
        BitmapUtil.saveFile(this.activity, this.activity.updateFilePath, this.activity.updateFileName, readPictureDegree);
        // The path is built from the same updateFilePath plus updateFileName that saveFile has
        // just written, so the save has to finish first.
        String compressBitmap = BitmapUtil.compressBitmap(this.activity.updateFilePath + this.activity.updateFileName, this.activity);
        ImageLoader imageLoader = ImageLoader.getInstance();
        StringBuilder sb = new StringBuilder("file://");
        sb.append(compressBitmap);
        this.activity.runOnUiThread(() -> imageLoader.displayImage(sb.toString(), this.activity.addPhoneBtn));
        super.run();
    }
}
