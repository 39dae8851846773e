package cn.sylato.fragment;

import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  DeleteConfirmClickListener(PhotoFragment paramPhotoFragment) {
    this.fragment = paramPhotoFragment;
  }

  @Override
  public final void onClick(View paramView) {
    // Deletes before dismissing, so the dialog stays open if deleteFile throws.
    this.fragment.deleteFile();
    this.fragment.dialogUtil.dismiss();
  }
}
