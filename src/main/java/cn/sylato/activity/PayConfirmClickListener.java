/*
 * Confirms payment on tap: starts the payment through gotoPay, then closes the bottom payment
 * dialog.
 */
package cn.sylato.activity;

import android.view.View;

final class PayConfirmClickListener implements View.OnClickListener {
    final SimCardServiceActivity activity;

    PayConfirmClickListener(SimCardServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.gotoPay();
        activity.bottomPayDialog.dismiss();
    }
}
