/*
 * Passes each click, together with the clicked view, to TicketFragment.showUploadBottomDialog.
 */
package cn.sylato.fragment;

import android.view.View;

final class UploadDialogClickListener implements View.OnClickListener {
  final TicketFragment fragment;

  UploadDialogClickListener(TicketFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.showUploadBottomDialog(view);
  }
}
