package cn.sylato.fragment;

import android.view.View;

/**
 * Only opens the delete dialog; this click itself deletes nothing.
 */
final class DeleteClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  DeleteClickListener(PhotoFragment paramPhotoFragment) {
    this.fragment = paramPhotoFragment;
  }

  @Override
  public final void onClick(View paramView) {
    this.fragment.showDeleteDialog();
  }
}
