package cn.sylato.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import cn.sylato.util.BitmapUtil;

import java.io.File;

/**
 * Loads a picked gallery image off the UI thread, then rotates, saves, compresses and uploads it.
 */
final class GalleryImageLoadThread extends Thread {
  final TicketFragment fragment;
  final Intent intent;

  GalleryImageLoadThread(TicketFragment paramTicketFragment, Intent paramIntent) {
    this.fragment = paramTicketFragment;
    this.intent = paramIntent;
  }

  @Override
  public final void run() {
    Intent localIntent = this.intent;
    Uri localUri = localIntent.getData();
    Cursor localCursor = this.fragment.getActivity().getContentResolver().query(localUri, null, null, null, null);
    // With no cursor or no first row, nothing is saved or uploaded.
    if ((localCursor != null) && (localCursor.moveToFirst())) {
      // The _data column must exist or getColumnIndexOrThrow throws; a null orientation value
      // counts as 0.
      String str1 = localCursor.getString(localCursor.getColumnIndexOrThrow("_data"));
      String str2 = localCursor.getString(localCursor.getColumnIndex("orientation"));
      int i;
      if (str2 != null) {
        i = Integer.valueOf(str2).intValue();
      } else {
        i = 0;
      }
      Bitmap localBitmap1 = BitmapUtil.rotaingImageView(i, BitmapFactory.decodeFile(str1));
      // A null bitmap skips saving and uploading.
      if (localBitmap1 != null) {
        BitmapUtil.saveFile(this.fragment.getActivity(), this.fragment.uploadFilePath, this.fragment.updateFileName, localBitmap1);
        String str3 = BitmapUtil.compressBitmap(this.fragment.uploadFilePath + this.fragment.updateFileName, this.fragment.getActivity());
        this.fragment.photoFile = new File(str3);
        Log.d("app..face", "相册图片：" + str3);
        this.fragment.showUploadImages(str3);
        this.fragment.uploadFile();
      }
    }
    super.run();
  }
}
