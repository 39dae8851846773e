/*
 * On click, has the PhotoFragment delete its file first and only then dismisses the fragment's
 * dialogUtil, so the deletion runs before the dialog closes.
 */
package cn.sylato.fragment;

import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  DeleteConfirmClickListener(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.deleteFile();
    this.fragment.dialogUtil.dismiss();
  }
}
