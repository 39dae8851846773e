/*
 * Adds each reported value t to the live view's recordStartSecCount, which RecordTimerHandler
 * divides by 1000 to show elapsed seconds.
 */
package cn.sylato.activity;

import com.cysatec.callback.LongCallback;

final class RecordTimeListener implements LongCallback {
    RecordTimeListener(LiveViewTemp liveViewTemp) {
        this.liveViewTemp = liveViewTemp;
    }

    @Override
    public final void onValue(long t) {
        liveViewTemp.recordStartSecCount += t;
    }

    final LiveViewTemp liveViewTemp;
}
