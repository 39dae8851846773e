/*
 * When the pay-record title is tapped, opens PayHistoryActivity for the current device and passes
 * the activity's uid as the "uid" extra.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.content.Intent;
import android.view.View;

final class HistoryClickListener implements View.OnClickListener {

    final PayServiceActivity activity;

    HistoryClickListener(PayServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("uid", activity.uid);
        intent.setClass(activity, PayHistoryActivity.class);
        activity.startActivity(intent);
    }
}
