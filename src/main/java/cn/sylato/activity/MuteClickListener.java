/*
 * Forwards a tap on the mute control to the live view's setMute; all mute state is kept in
 * LiveViewTemp.
 */
package cn.sylato.activity;

import android.view.View;

final class MuteClickListener implements View.OnClickListener {
    final LiveViewTemp liveView;

    MuteClickListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final void onClick(View v) {
        liveView.setMute();
    }
}
