/*
 * Ok-button handler that does the same as the back button: it fires the relay's pay-complete
 * callback, then finishes the pay result activity.
 */
package cn.sylato.ubox.wxapi;

import android.view.View;

import com.cysatec.callback.PayCallbackRelay;

/*package-private*/ final class OkClickListener implements View.OnClickListener {
  final WXPayEntryActivity activity;

  OkClickListener(WXPayEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    PayCallbackRelay.getInstance().payCompleteCallback();
    activity.finish();
  }
}
