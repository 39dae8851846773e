/*
 * Click handler for the pay result screen's back button that reports completion to
 * PayCallbackRelay, then closes the activity.
 */
package cn.sylato.icamplus.wxapi;

import android.view.View;

import com.cysatec.callback.PayCallbackRelay;

final class BackClickListener implements View.OnClickListener {

    final WXPayEntryActivity	activity;

    BackClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayCallbackRelay.getInstance().payCompleteCallback();
        this.activity.finish();
    }

}
