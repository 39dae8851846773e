package cn.sylato.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.sylato.ucon.R;

final class LandTalkTouchListener implements View.OnTouchListener {

    final LiveViewTemp liveView;

    LandTalkTouchListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Log.d("guo..onTouch", "event.getAction() = " + event.getAction());
        // Press starts duplex talk and lights the speaker and landscape mic icons; release calls
        // device.stopSpeakPush() and resets only the mic icon; a cancelled gesture is handled as a
        // release. Every event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                liveView.audioBtn.setBackgroundResource(R.mipmap.sound_on);
                liveView.micLandBtn.setBackgroundResource(R.mipmap.mic_btn_land_p);
                liveView.startTalkDuplex();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                liveView.device.stopSpeakPush();
                liveView.micLandBtn.setBackgroundResource(R.mipmap.mic_btn_land);
                break;
        }
        return true;
    }
}
