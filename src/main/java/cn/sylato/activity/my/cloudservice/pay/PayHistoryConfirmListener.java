/*
 * Confirm button of the history payment dialog: it closes the bottom dialog first and then starts
 * payment for the order at the history index captured at construction.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;

final class PayHistoryConfirmListener implements View.OnClickListener {

    final PayHistoryActivity activity;
    final int index;

    PayHistoryConfirmListener(PayHistoryActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }


    @Override
    public final void onClick(View v) {
        this.activity.bottomPaydDialog.dismiss();
        this.activity.gotoPay(this.index);
    }
}
