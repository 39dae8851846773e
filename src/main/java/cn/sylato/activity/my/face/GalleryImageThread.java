/*
 * Runs off the UI thread to turn a gallery pick into the image to upload. It queries the picked
 * Uri for its file path and orientation, then rotates the decoded bitmap by that orientation. It
 * saves the result to the activity's updateFilePath plus updateFileName, compresses that file, and
 * shows the compressed file in addPhoneBtn on the UI thread. Nothing happens if the query returns
 * null or has no row.
 */
package cn.sylato.activity.my.face;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import cn.sylato.util.BitmapUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

final class GalleryImageThread extends Thread {
    final FaceAddActivity activity;
    final Intent intent;

    GalleryImageThread(FaceAddActivity faceAddActivity, Intent intent) {
        this.activity = faceAddActivity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        Uri data = this.intent.getData();
        Cursor query = this.activity.getContentResolver().query(data, null, null, null, null);
        if (query != null) {
            int i = 0;
            if (query.moveToFirst()) {
                String imagePath = query.getString(query.getColumnIndexOrThrow("_data"));
                String orientationValue = query.getString(query.getColumnIndex("orientation"));
                if (orientationValue != null) {
                    // When the orientation column is null, i stays 0 and rotaingImageView receives
                    // 0 degrees.
                    i = Integer.valueOf(orientationValue).intValue();
                }
                Bitmap rotaingImageView = BitmapUtil.rotaingImageView(i, BitmapFactory.decodeFile(imagePath));
                BitmapUtil.saveFile(this.activity, this.activity.updateFilePath, this.activity.updateFileName, rotaingImageView);
                // Compression reads the same path and name that saveFile has just written, so it
                // must run after the save.
                String compressBitmap = BitmapUtil.compressBitmap(this.activity.updateFilePath + this.activity.updateFileName, this.activity);
                ImageLoader imageLoader = ImageLoader.getInstance();
                StringBuilder sb = new StringBuilder("file://");
                sb.append(compressBitmap);
                this.activity.runOnUiThread(() -> imageLoader.displayImage(sb.toString(), this.activity.addPhoneBtn));
                String str = "dev..face";
                StringBuilder sb2 = new StringBuilder("相册图片：");
                sb2.append(compressBitmap);
                Log.d(str, sb2.toString());
            }
        }
        super.run();
    }
}
