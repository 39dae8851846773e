/*
 * Click handler that asks the pay-service activity to start a service upgrade, with no checks of
 * its own.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;

final class UpgradeServiceClickListener implements View.OnClickListener {

    final PayServiceActivity activity;

    UpgradeServiceClickListener(PayServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        this.activity.upgradeService();

    }
}
