/*
 * Starts a free trial in the pay-service activity for the list position stored as the clicked
 * view's tag.
 */
package cn.sylato.activity.my.cloudservice.pay;

import android.view.View;

final class FreeTrialClickListener implements View.OnClickListener {


    final PayServiceActivity activity;

    FreeTrialClickListener(PayServiceActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        // The tag must hold a boxed Integer; the cast throws if the tag is null or of another
        // type.
        int position = (int) v.getTag();
        this.activity.freeTrial(position);
    }
}
