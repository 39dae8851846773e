/*
 * Handles the single play/pause button, choosing among event-record playback and two MP4 players
 * from the current mode and player state.
 */
package cn.sylato.activity;

import android.util.Log;
import android.view.View;

import cn.sylato.UbiaApplication;

final class PlayPauseClickListener implements android.view.View.OnClickListener {

    final LiveViewTemp liveView;

    PlayPauseClickListener(LiveViewTemp LiveViewTemp) {
        liveView = LiveViewTemp;
    }

    @Override
    public final void onClick(View view) {
        if(liveView.isPlayEvent) { 
            Log.d("guo..event","firstEventTime = "+liveView.firstEventTime + ",totalTime="+liveView.totalTime);
            // A firstEventTime of zero means event playback has not started, so it starts from the
            // beginning; after that, eventPlaying decides between resume and pause.
            if(liveView.firstEventTime == 0)
                liveView.playEventRecord();
            else {
                if(!liveView.eventPlaying) {
                    liveView.resumeEventRecord();
                } else {
                    liveView.pauseEventRecord();
                }
            }
        } else {
            // isHiCamPlayer decides which player field is checked. A null player means nothing is
            // open, so playback starts at position 0; otherwise both modes use the same pauseMp4
            // call.
            if(UbiaApplication.isHiCamPlayer) {
                if(liveView.player == null) {
                    liveView.playMp4(0); 
                } else {
                    liveView.pauseMp4();
                }
            } else {
                if(liveView.mediaPlayer == null) {
                    liveView.playSystemMp4(0); 
                } else {
                    liveView.pauseMp4();
                }
            }
        }
    }

}
