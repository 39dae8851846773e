/*
 * Click handler that calls PhotoFragment.switchPhoto on every click, the same action
 * SwitchPhotoClickListener performs.
 */
package cn.sylato.fragment;

import android.view.View;

final class SwitchPhotoButtonClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  SwitchPhotoButtonClickListener(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.switchPhoto();
  }
}
