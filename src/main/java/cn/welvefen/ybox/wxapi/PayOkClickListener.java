/*
 * Handles the OK button on the pay-result screen with the same two steps as the back button:
 * report completion to the payment relay, then finish the activity.
 */
package cn.welvefen.ybox.wxapi;

import android.view.View;

import com.cysatec.callback.PayCallbackRelay;

final class PayOkClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    PayOkClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PayCallbackRelay.getInstance().payCompleteCallback();
        activity.finish();
    }
}
