/*
 * Runs when the success dialog for a submitted ticket is confirmed. It reloads the list fragment
 * of the hosting ContactActivity, switches that activity to its list view and closes the dialog.
 * The cast requires the ticket fragment to be hosted by a ContactActivity.
 */
package cn.sylato.fragment;

import android.view.View;

import cn.sylato.activity.ContactActivity;

import com.cysatec.dialog.DialogHelper;

final class SubmitSuccessClickListener
        implements View.OnClickListener {
    final TicketSubmitResponseHandler submitListener;

    SubmitSuccessClickListener(TicketSubmitResponseHandler submitListener) {
        this.submitListener = submitListener;
    }

    public final void onClick(View view) {
        ContactActivity contactActivity = (ContactActivity) this.submitListener.ticketFragment.getActivity();
        contactActivity.listFragment.loadView();
        contactActivity.showList();
        DialogHelper.getInstance().dismiss();
    }
}
