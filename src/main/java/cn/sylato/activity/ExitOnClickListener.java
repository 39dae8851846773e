/*
 * Exit button for the rejected-password tip dialog: it clears the AdCallbackRelay listener, then
 * finishes the activity held by the message handler.
 */
package cn.sylato.activity;

import android.view.View;

import com.cysatec.callback.AdCallbackRelay;

final class ExitOnClickListener implements View.OnClickListener {
    final LiveViewMessageHandler handler;

    ExitOnClickListener(LiveViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        AdCallbackRelay.setListener(null);
        handler.activity.finish();
    }
}
