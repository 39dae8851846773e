package cn.sylato.fragment;

import android.view.View;

/**
 * Forwards the clicked view unchanged to removeUploadImages.
 */
final class RemoveUploadImageClickListener implements View.OnClickListener {
  final TicketFragment fragment;

  RemoveUploadImageClickListener(TicketFragment paramTicketFragment) {
    this.fragment = paramTicketFragment;
  }

  @Override
  public final void onClick(View paramView) {
    this.fragment.removeUploadImages(paramView);
  }
}
