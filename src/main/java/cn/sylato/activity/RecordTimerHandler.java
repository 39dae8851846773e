/*
 * Drives the recording display on the live view once a second. Each message bumps recordTimeCount
 * and shows recordStartSecCount, read as milliseconds, as time text on both the portrait and
 * landscape labels. It also toggles the REC indicator between red/on and white/off, then queues
 * the next tick on recordHandler.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;

import cn.sylato.ucon.R;

import com.ubia.IOTC.AVIOCTRLDEFs;

final class RecordTimerHandler implements Handler.Callback {
    RecordTimerHandler(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final boolean handleMessage(Message message) {
        try
        {
            ++liveViewTemp.recordTimeCount;
            // Integer division drops the sub-second part before the cast, e.g. 61500 becomes 61
            // and is shown as 61 seconds.
            liveViewTemp.recordTimeTv.setText(AVIOCTRLDEFs.secToTime((int) (liveViewTemp.recordStartSecCount/1000l)));
            liveViewTemp.recordTimeLandTv.setText(AVIOCTRLDEFs.secToTime((int)(liveViewTemp.recordStartSecCount/1000l)));
            // Flipping the flag every tick makes the label and icon blink: red and on for one
            // second, white and off the next.
            liveViewTemp.showRedREC = !liveViewTemp.showRedREC;
            if (liveViewTemp.showRedREC) {
                liveViewTemp.recordTimeTv.setTextColor(liveViewTemp.getResources().getColor(R.color.red));
                liveViewTemp.recordTimeLandTv.setTextColor(liveViewTemp.getResources().getColor(R.color.red));
                liveViewTemp.ImageViewRec.setBackgroundResource(R.mipmap.record_rec_on);
                liveViewTemp.ImageViewRecLand.setBackgroundResource(R.mipmap.record_rec_on);
            } else {
                liveViewTemp.ImageViewRec.setBackgroundResource(R.mipmap.record_rec_off);
                liveViewTemp.ImageViewRecLand.setBackgroundResource(R.mipmap.record_rec_off);
                liveViewTemp.recordTimeTv.setTextColor(liveViewTemp.getResources().getColor(R.color.white));
                liveViewTemp.recordTimeLandTv.setTextColor(liveViewTemp.getResources().getColor(R.color.white));
            }
            // Queues message 0 one second later; if anything above throws, the catch skips this
            // line and no further tick is queued from here.
            liveViewTemp.recordHandler.sendEmptyMessageDelayed(0, 1000L);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }

    final LiveViewTemp liveViewTemp;
}
