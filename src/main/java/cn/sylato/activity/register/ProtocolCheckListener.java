/*
 * Flips RegisterNameActivity's protocol checkbox each time the view it is attached to is clicked,
 * so an unchecked box becomes checked and a checked box becomes unchecked.
 */
package cn.sylato.activity.register;

import android.view.View;

final class ProtocolCheckListener implements View.OnClickListener {
    final RegisterNameActivity activity;

    ProtocolCheckListener(RegisterNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.protocolCb.isChecked()) {
            activity.protocolCb.setChecked(true);
            return;
        }
        activity.protocolCb.setChecked(false);
    }
}
