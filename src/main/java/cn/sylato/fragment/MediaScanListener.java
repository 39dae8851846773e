package cn.sylato.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  final PhotoFragment fragment;

  MediaScanListener(PhotoFragment paramPhotoFragment) {
    this.fragment = paramPhotoFragment;
  }

  /**
   * Scan completion is ignored; the path and URI are not used.
   */
  @Override
  public final void onScanCompleted(String paramString, Uri paramUri) {
  }
}
