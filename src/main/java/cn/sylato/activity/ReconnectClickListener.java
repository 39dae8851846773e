/*
 * Reconnect button handler that stops event or MP4 playback, restarts the 20-second timeout if a
 * timer exists, returns to live view, hides the button and reconnects.
 */
package cn.sylato.activity;

import android.view.View;

import java.util.Timer;

final class ReconnectClickListener implements android.view.View.OnClickListener {

    final LiveViewTemp liveView;

    ReconnectClickListener(LiveViewTemp liveViewTemp) {
        liveView = liveViewTemp;
    }

    @Override
    public final void onClick(View view) {
        if(liveView.isPlayEvent)
            liveView.device.resetStream(); 
        if(liveView.isPlayMp4 && liveView.player != null) {
            // stop is called only while isPlaying, but release runs either way.
            if(liveView.isPlaying){
                liveView.player.stop();
            }  
            liveView.player.release(); 
        }
        // The timeout is rearmed only if a timer already exists; a cancelled java.util.Timer
        // cannot schedule again, hence the new instance.
        if(liveView.timeoutTimer != null) {
            liveView.timeoutTimer.cancel();
            liveView.timeoutTimer = new Timer();
            liveView.timeoutTimer.schedule(liveView.new TimeoutTask(), 20000);
        }
        liveView.backLive();
        liveView.reconnectBtn.setVisibility(View.GONE);
        liveView.device.connect(); 
    }

}
