/*
 * Closes the ticket fragment when its cancel view is clicked. ButterKnife's
 * DebouncingOnClickListener passes a click to doClick and drops rapid repeat clicks.
 */
package cn.sylato.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class TicketCancelClickListener extends DebouncingOnClickListener {
    final TicketFragment_ViewBinding binding;
    final TicketFragment fragment;

    TicketCancelClickListener(TicketFragment_ViewBinding binding, TicketFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.dismiss();
    }
}
