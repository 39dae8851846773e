/*
 * Forwards a tap on the channel control to the live view's changeCH, which holds all
 * channel-switching logic.
 */
package cn.sylato.activity;

import android.view.View;

final class ChannelClickListener implements View.OnClickListener {
    final LiveViewTemp liveView;

    ChannelClickListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onClick(View v) {
        liveView.changeCH();
    }
}
