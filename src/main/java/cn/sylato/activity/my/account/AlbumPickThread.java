/*
 * Runs on a background thread to turn an image picked from the gallery into the account's face
 * photo. It looks up the picked URI's file path and orientation in the media store, then rotates
 * the decoded bitmap and saves it to the activity's update path and name. It compresses that file,
 * stores the result in the activity's photoFile, shows it in faceImg and calls uploadPhoto.
 */
package cn.sylato.activity.my.account;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.sylato.util.BitmapUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

final class AlbumPickThread extends Thread {
    final MyAccountActivity activity;
    final Intent intent;

    AlbumPickThread(MyAccountActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;

    }

    @Override
    public final void run() {
        Uri photoUri = intent.getData();
        // When the query gives no cursor or no rows, nothing is saved, shown or uploaded.
        Cursor cursor = activity.getContentResolver().query(photoUri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String pictureFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

            int rotationValue = 0;
            // A null orientation leaves the rotation at 0. Text that is not an integer throws
            // NumberFormatException and ends the thread.
            if (orientation != null)
                rotationValue = Integer.valueOf(orientation);
            Bitmap bitmap = BitmapFactory.decodeFile(pictureFilePath);
            Bitmap rotatingImageView = BitmapUtil.rotaingImageView(rotationValue, bitmap);
            // A null result from rotaingImageView skips saving, display and upload.
            if (rotatingImageView != null) {
                BitmapUtil.saveFile(activity, activity.updateFilePath, activity.updateFileName, rotatingImageView);
                String filePath = activity.updateFilePath + activity.updateFileName;
                String mCompressedFilePath = BitmapUtil.compressBitmap(filePath, activity);
                activity.photoFile = new File(mCompressedFilePath);
                activity.runOnUiThread(() -> ImageLoader.getInstance().displayImage("file://" + mCompressedFilePath, activity.faceImg, activity.options));
                Log.d("dev..face", "相册图片：" + mCompressedFilePath);
                activity.uploadPhoto();
            }
        }
        super.run();
    }
}
