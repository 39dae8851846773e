/*
 * Passes each click to TicketFragment.removeUploadImages together with the exact view that was
 * tapped.
 */
package cn.sylato.fragment;

import android.view.View;

final class RemoveUploadImageClickListener implements View.OnClickListener {
  final TicketFragment fragment;

  RemoveUploadImageClickListener(TicketFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    this.fragment.removeUploadImages(view);
  }
}
