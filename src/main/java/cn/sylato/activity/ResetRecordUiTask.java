/*
 * Puts the live view's recording controls back to idle: record buttons show their off images, both
 * time labels read zero, the REC flags are hidden, and the quality button is re-enabled at full
 * opacity.
 */
package cn.sylato.activity;

import android.view.View;

import cn.sylato.ucon.R;

import com.ubia.IOTC.AVIOCTRLDEFs;

final class ResetRecordUiTask implements Runnable
{
    ResetRecordUiTask(LiveViewTemp liveViewTemp)
    {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void run() {
        // The landscape button and label are only touched when their portrait counterpart is
        // non-null.
        if (liveViewTemp.recordBtn != null) {
            liveViewTemp.recordBtn.setBackgroundResource(R.mipmap.record_off);
            liveViewTemp.recordLandBtn.setBackgroundResource(R.mipmap.rec_btn_land);
        }
        if (liveViewTemp.recordTimeTv != null) {
            liveViewTemp.recordTimeLandTv.setText(AVIOCTRLDEFs.secToTime(0));
            liveViewTemp.recordTimeTv.setText(AVIOCTRLDEFs.secToTime(0));
        }
        liveViewTemp.recordFlagRl.setVisibility(View.GONE);
        liveViewTemp.recordFlagLandRl.setVisibility(View.GONE);
        liveViewTemp.qualityBtn.setAlpha(1F);
        liveViewTemp.qualityBtn.setEnabled(true);
    }

    final LiveViewTemp liveViewTemp;
}
