/*
 * Click handler for the ok button that reports completion through PayCallbackRelay's
 * payCompleteCallback, then finishes the pay result activity, just like BackClickListener.
 */
package cn.sylato.icamplus.wxapi;

import android.view.View;

import com.cysatec.callback.PayCallbackRelay;

final class OkClickListener implements View.OnClickListener {

    final WXPayEntryActivity	activity;

    OkClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayCallbackRelay.getInstance().payCompleteCallback();
        this.activity.finish();
    }

}
