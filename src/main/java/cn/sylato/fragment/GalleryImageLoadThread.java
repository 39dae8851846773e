/*
 * Background thread that turns an image picked from the gallery into an upload. It looks up the
 * picked URI's file path and orientation through the content resolver and rotates the decoded
 * bitmap by that angle. It saves the result under the fragment's upload path and name, then
 * compresses that saved file. Finally it shows the compressed image and starts the upload.
 */
package cn.sylato.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import cn.sylato.util.BitmapUtil;

import java.io.File;

final class GalleryImageLoadThread extends Thread {
  final TicketFragment fragment;
  final Intent intent;

  GalleryImageLoadThread(TicketFragment fragment, Intent intent) {
    this.fragment = fragment;
    this.intent = intent;
  }

  @Override
  public final void run() {
    Uri uri = this.intent.getData();
    Cursor cursor = this.fragment.getActivity().getContentResolver().query(uri, null, null, null, null);
    // A null or empty cursor ends the thread with nothing saved or uploaded.
    if ((cursor != null) && (cursor.moveToFirst())) {
      String imagePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
      // A null orientation value counts as 0 degrees, while a value such as "90" becomes an angle
      // of 90.
      String orientation = cursor.getString(cursor.getColumnIndex("orientation"));
      int angle;
      if (orientation != null) {
        angle = Integer.valueOf(orientation).intValue();
      } else {
        angle = 0;
      }
      Bitmap bitmap = BitmapUtil.rotaingImageView(angle, BitmapFactory.decodeFile(imagePath));
      // When the rotated bitmap is null, saving, showing and uploading are all skipped.
      if (bitmap != null) {
        BitmapUtil.saveFile(this.fragment.getActivity(), this.fragment.uploadFilePath, this.fragment.updateFileName, bitmap);
        String compressedPath = BitmapUtil.compressBitmap(this.fragment.uploadFilePath + this.fragment.updateFileName, this.fragment.getActivity());
        this.fragment.photoFile = new File(compressedPath);
        Log.d("app..face", "相册图片：" + compressedPath);
        this.fragment.showUploadImages(compressedPath);
        this.fragment.uploadFile();
      }
    }
    super.run();
  }
}
