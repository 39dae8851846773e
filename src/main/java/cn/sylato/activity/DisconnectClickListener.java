/*
 * Click handler that takes the live view back to its live state, stops any event or MP4 playback,
 * then reconnects or restarts video.
 */
package cn.sylato.activity;

import android.view.View;

final class DisconnectClickListener implements android.view.View.OnClickListener {

    final LiveViewTemp liveView;

    DisconnectClickListener(LiveViewTemp LiveViewTemp) {
        liveView = LiveViewTemp;
    }

    @Override
    public final void onClick(View view) {
        // backLive is only posted here, so it may run after the playback teardown below rather
        // than before it.
        liveView. runOnUiThread(new BackLiveRunnable(this));
        if(liveView.isPlayEvent) {
            liveView.device.resetStream();
            liveView.device.closeEventStream();
        }
        if(liveView.isPlayMp4 && liveView.player != null) {
            liveView.player.reset();
            liveView.player.stop();
            liveView.player.release();
            liveView.player = null;
        }
        // When logged out the device reconnects; when logged in, video restarts on the selected
        // device's channel.
        if(!liveView.device.loggedIn) {
            liveView.device.connect();
        } else {
            liveView.device.startVideo(liveView.mDevice.getChannelIndex());
        }
    }

}
