/*
 * Click listener that closes the payment-failure screen it was given by calling finish on it.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final PayFailedActivity activity;

    FinishClickListener(PayFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
