/*
 * Handles the JSON reply to a ticket submission, closing the wait dialog on both success and
 * failure. A ret_code of "000000" shows a confirmation dialog whose OK button returns to the
 * ticket list. Any other code calls back into the fragment and shows the failure text followed by
 * that code.
 */
package cn.sylato.fragment;

import android.util.Log;

import cn.sylato.ucon.R;

import com.cysatec.dialog.DialogHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class TicketSubmitResponseHandler extends JsonHttpResponseHandler {
    final TicketFragment ticketFragment;

    TicketSubmitResponseHandler(TicketFragment fragment) {
        this.ticketFragment = fragment;
    }

    public final void onStart() {
        super.onStart();
    }

    public final void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        this.ticketFragment.dismissWaitDialog(this.ticketFragment.getActivity());
        Log.d("guo..", "submitTicket response:" + response.toString());
        // A missing ret_code reads as an empty string, which fails the check and shows the failure
        // text with nothing appended.
        String str = response.optString("ret_code", "");
        if (str.equals("000000")) {
            DialogHelper.getInstance().showConfirmDialog(this.ticketFragment.getActivity(), this.ticketFragment.getString(R.string.kefu_submit_success), this.ticketFragment.getString(R.string.ok), new SubmitSuccessClickListener(this));
            return;
        }
        // This runs only for codes other than "000000", before the failure message is shown.
        this.ticketFragment.getSobotToken();
        this.ticketFragment.getHelper().showMessage(this.ticketFragment.getString(R.string.kefu_submit_failed) + str);
    }

    public final void onFailure(Throwable error, JSONObject response) {
        this.ticketFragment.dismissWaitDialog(this.ticketFragment.getActivity());
        super.onFailure(error, response);
    }
}
