/*
 * Item click handler for the LED status list: it marks the tapped position as selected in the
 * adapter and records the same position in the fragment's ledStatusPos field.
 */
package cn.sylato.fragment;

import android.view.View;
import android.widget.AdapterView;

final class LedStatusItemClickListener implements AdapterView.OnItemClickListener {
  final TicketFragment fragment;

  LedStatusItemClickListener(TicketFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    this.fragment.ledStatusAdapter.select(position);
    this.fragment.ledStatusPos = position;
  }
}
