/*
 * On click, tells the shared pay callback relay that payment is complete and then finishes the
 * success screen; the relay is notified before finish is called.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;

import com.cysatec.callback.PayCallbackRelay;

final class PaySuccessClickListener implements View.OnClickListener {

    final PaySuccessActivity activity;

    PaySuccessClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        PayCallbackRelay.getInstance().payCompleteCallback();
        this.activity.finish();
    }
}
