/*
 * Dialog button handler that finishes the live view activity; the connection-limit (-2010) tip
 * uses it.
 */
package cn.sylato.activity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final LiveViewMessageHandler handler;

    FinishOnClickListener(LiveViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.activity.finish();
    }
}
