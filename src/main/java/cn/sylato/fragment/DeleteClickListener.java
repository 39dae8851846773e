/*
 * Click handler that hands every click, whatever the view, to the owning PhotoFragment's
 * showDeleteDialog.
 */
package cn.sylato.fragment;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
  final PhotoFragment fragment;

  DeleteClickListener(PhotoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.showDeleteDialog();
  }
}
