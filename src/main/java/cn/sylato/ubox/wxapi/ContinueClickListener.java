/*
 * Continue-button handler that closes the pay result activity without sending the relay's
 * pay-complete callback.
 */
package cn.sylato.ubox.wxapi;

import android.view.View;

/*package-private*/ final class ContinueClickListener implements View.OnClickListener {
  final WXPayEntryActivity activity;

  ContinueClickListener(WXPayEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
