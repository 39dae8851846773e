package cn.sylato.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.sylato.ucon.R;

final class TalkTouchListener implements View.OnTouchListener {

    final LiveViewTemp liveView;

    TalkTouchListener(LiveViewTemp liveView) {
        this.liveView = liveView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Log.d("guo..onTouch", "event.getAction() = " + event.getAction());
        // Press starts duplex talk and lights speaker and mic icons; release calls device.stopSpeakPush() and
        // resets only the mic icon. Every event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                liveView.audioBtn.setBackgroundResource(R.mipmap.sound_on);
                liveView.micBtn.setBackgroundResource(R.mipmap.mic_on);
                liveView.startTalkDuplex();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                liveView.device.stopSpeakPush();
                liveView.micBtn.setBackgroundResource(R.mipmap.mic_off);
                break;
        }
        return true;
    }
}
