package cn.sylato.fragment;

import android.view.View;
import android.widget.AdapterView;

final class LedStatusItemClickListener implements AdapterView.OnItemClickListener {
  final TicketFragment fragment;

  LedStatusItemClickListener(TicketFragment paramTicketFragment) {
    this.fragment = paramTicketFragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The adapter highlight and ledStatusPos both come from the clicked position, which keeps them
    // in step.
    this.fragment.ledStatusAdapter.select(paramInt);
    this.fragment.ledStatusPos = paramInt;
  }
}
