/*
 * Unbinder for TicketFragment that puts a TicketCancelClickListener on one source view and removes
 * it on unbind.
 */
package cn.sylato.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class TicketFragment_ViewBinding implements Unbinder {
    private TicketFragment target;

    private View viewSource;

    @UiThread
    public TicketFragment_ViewBinding(final TicketFragment target, View source) {
        this.target = target;
        viewSource = source;
        viewSource.setOnClickListener(new TicketCancelClickListener(this,target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.viewSource.setOnClickListener(null);
        this.viewSource = null;
    }
}
