/*
 * Back-button handler for the pay result screen: it sends the relay's pay-complete callback, then
 * closes the activity it was given.
 */
package cn.sylato.ubox.wxapi;

import android.view.View;

import com.cysatec.callback.PayCallbackRelay;

/*package-private*/ final class BackClickListener implements View.OnClickListener {
  final WXPayEntryActivity activity;

  BackClickListener(WXPayEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    PayCallbackRelay.getInstance().payCompleteCallback();
    activity.finish();
  }
}
