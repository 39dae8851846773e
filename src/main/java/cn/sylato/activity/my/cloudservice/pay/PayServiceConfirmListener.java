/*
 * Confirm button of the service payment dialog: it starts payment for the index captured at
 * construction and only then dismisses the bottom dialog, the reverse of the history confirm
 * button's order.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;

final class PayServiceConfirmListener implements View.OnClickListener {

    final PayServiceActivity activity;
    final int index;

    PayServiceConfirmListener(PayServiceActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }


    @Override
    public final void onClick(View v) {
        this.activity.gotoPay(this.index);
        this.activity.bottomPaydDialog.dismiss();
    }
}
