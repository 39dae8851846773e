/*
 * Click handler that only closes the pay result activity, without calling PayCallbackRelay as the
 * back and ok handlers do.
 */
package cn.sylato.icamplus.wxapi;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {

    final WXPayEntryActivity	activity;

    ContinueClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }

}
