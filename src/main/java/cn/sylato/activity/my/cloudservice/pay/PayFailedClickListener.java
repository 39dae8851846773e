/*
 * Closes the pay-failed screen when clicked by finishing its activity, with no other state change.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;

final class PayFailedClickListener implements View.OnClickListener {

    final PayFailedActivity activity;

    PayFailedClickListener(PayFailedActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
