/*
 * Main-thread Handler that updates Mp4PlayActivity playback UI from message codes. Code 1001 shows
 * the total time and pause icon, and 1002 shows the current time. Code 1003 shows the start icon,
 * and 1004 shows the recording timestamp.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import java.text.SimpleDateFormat;

final class Mp4PlayHandler extends Handler {
    final Mp4PlayActivity activity;

    Mp4PlayHandler(Mp4PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch(message.what) {
            case 1001:
                // Code 1001 uses totalTime, which must be set before this message is sent.
                this.activity.total_time_txt.setText(this.activity.timeData(this.activity.totalTime));
                this.activity.play_btn.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.playing_pause));
                break;
            case 1002:
                this.activity.current_time_txt.setText(this.activity.timeData(this.activity.currentTime));
                break;
            case 1003:
                this.activity.play_btn.setImageDrawable(this.activity.getResources().getDrawable(R.mipmap.playing_start));
                break;
            case 1004:
                // Code 1004 does nothing until newRecordTime has been set; otherwise it shows the
                // time in yyyy/MM/dd HH:mm:ss form.
                if(this.activity.newRecordTime != null) {
                    this.activity.record_time_txt.setText((new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(this.activity.newRecordTime));
                }
        }

    }
}
