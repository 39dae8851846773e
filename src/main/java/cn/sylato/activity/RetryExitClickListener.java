/*
 * Dialog button handler that unregisters the live view's network receiver, clears the field and
 * finishes the activity; if unregistering throws, the exception is printed and finish is skipped.
 */
package cn.sylato.activity;

import android.view.View;

final class RetryExitClickListener implements View.OnClickListener {
    RetryExitClickListener(NetConnectedCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        try {
            parent.liveViewTemp.unregisterReceiver(parent.liveViewTemp.receiver);
            parent.liveViewTemp.receiver = null;
            parent.liveViewTemp.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final NetConnectedCallback parent;
}
