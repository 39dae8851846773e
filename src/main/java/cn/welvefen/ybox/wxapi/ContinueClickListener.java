/*
 * Closes the pay-result screen when the continue button is tapped, without telling the payment
 * callback relay anything.
 */
package cn.welvefen.ybox.wxapi;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    ContinueClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
