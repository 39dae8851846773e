/*
 * Forwards every click, whatever the view, to the owning PhotoFragment's switchPhoto method.
 */
package cn.sylato.fragment;

import android.view.View;

final class SwitchPhotoClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  SwitchPhotoClickListener(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.switchPhoto();
  }
}
