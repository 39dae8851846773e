/*
 * Completion callback for a media scanner connection; its onScanCompleted body is empty, so a
 * finished scan triggers nothing in PhotoFragment.
 */
package cn.sylato.fragment;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  final PhotoFragment fragment;

  MediaScanListener(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onScanCompleted(String path, Uri uri) {
  }
}
