package cn.sylato.fragment;

import android.view.View;

/**
 * Delegates to switchPhoto, exactly as SwitchPhotoClickListener does.
 */
final class SwitchPhotoButtonClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  SwitchPhotoButtonClickListener(PhotoFragment paramPhotoFragment) {
    this.fragment = paramPhotoFragment;
  }

  @Override
  public final void onClick(View paramView) {
    this.fragment.switchPhoto();
  }
}
