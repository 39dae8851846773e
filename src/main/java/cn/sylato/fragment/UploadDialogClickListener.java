package cn.sylato.fragment;

import android.view.View;

/**
 * Passes the clicked view on to showUploadBottomDialog unchanged.
 */
final class UploadDialogClickListener implements View.OnClickListener {
  final TicketFragment fragment;

  UploadDialogClickListener(TicketFragment paramTicketFragment) {
    this.fragment = paramTicketFragment;
  }

  @Override
  public final void onClick(View paramView) {
    this.fragment.showUploadBottomDialog(paramView);
  }
}
