/*
 * Watches how many frames arrive per tick of an RxJava interval timer and reports when a device's
 * frame rate turns low or recovers. addFrame counts frames between ticks. Each tick, on the main
 * thread, statisticsFrameRate pushes that count into a history queue and decides the state. The
 * count is then reset. The state switches to LOW only after mAlertLastTime consecutive counts at
 * or below mAlertLowFrameRate, and back to NORMAL only after mSafeLastTime counts at or above
 * mSafeNormalFrameRate, so counts between the thresholds keep the current state. Thresholds
 * default to zero and should be set before startMonitor.
 */
package com.velravik.video.controller;

import android.util.Log;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LowFrameRateMonitorHelper {
    private int mAlertLowFrameRate;//告警低帧率阈值,单位帧率
    private int mAlertLastTime;//告警保持时间，多少个循环间隔内
    private int mSafeNormalFrameRate;//正常帧率阈值
    private int mSafeLastTime;//正常保持时间，多少个循环间隔内

    /**
     * Starts as NORMAL, so the first reported change can only be to LOW.
     */
    FrameRateStatus mFrameRateState = FrameRateStatus.NORMAL;//最近一次的状态
    private long mLastTime = 0L;//最近一次的时间
    String mDeviceId = null;//设备id

    private Subscription mSubscription = null;
    private boolean mIsStarted = false;

    //回调监听
    OnLowFrameRateListener mOnLowFrameRateListener = null;
    /**
     * Per-tick frame counts, oldest first, trimmed by thinCacheQueue.
     */
    private LinkedList<Integer> mRateRecordQueue = new LinkedList<>();

    public LowFrameRateMonitorHelper(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setAlertLowFrameRate(int AlertLowFrameRate) {
        this.mAlertLowFrameRate = AlertLowFrameRate;
    }

    public void setAlertLastTime(int alertLastTime) {
        this.mAlertLastTime = alertLastTime;
    }

    public void setSafeNormalFrameRate(int safeNormalFrameRate) {
        this.mSafeNormalFrameRate = safeNormalFrameRate;
    }

    public void setSafeLastTime(int safeLastTime) {
        this.mSafeLastTime = safeLastTime;
    }

    public void setOnLowFrameRateListener(OnLowFrameRateListener onLowFrameRateListener) {
        this.mOnLowFrameRateListener = onLowFrameRateListener;
    }

    /**
     * Calling this again while the subscription is active does nothing.
     */
    public void startMonitor() {
        //已经开始，则不再启动
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        Log.e("LowFrame", "startMonitor");
        // The first tick comes after 3000 ms and later ones every 1000 ms; observeOn makes the
        // tick handler and the listener run on the main thread.
        mSubscription = Observable
                .interval(3000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(Long aLong) {
                                   // addFrame counts only once this flag is set, so frames during
                                   // the 3-second warm-up are not counted.
                                   if (!isStarted()) {
                                       setIsStarted(true);
                                   }
                                   FrameRateStatus oldState = mFrameRateState;
                                   mFrameRateState = statisticsFrameRate();
                                   Log.e("LowFrame", "onFrameRateStatusChanged mFrameState = " + mFrameRateState );
                                   if (oldState != mFrameRateState) {
                                       Log.e("LowFrame", "onFrameRateStatusChanged" );
                                       if (mOnLowFrameRateListener != null) {
                                           mOnLowFrameRateListener.onFrameRateStatusChanged(mDeviceId, mFrameRateState);
                                       }
                                   }
                                   // The reset makes each queue entry the frame count of one
                                   // interval.
                                   tempCount = 0;
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {

                               }
                           }
                );
    }

    /**
     * Stops counting, but keeps the history queue, the current state and the pending count for a
     * later restart.
     */
    public void stopMonitor() {
        //正在运行则取消订阅
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        Log.e("LowFrame", "stopMonitor");
        mSubscription = null;
        setIsStarted(false);
    }

    int tempCount = 0;

    /**
     * Frames reported before the first tick or after stopMonitor are ignored; the deviceId
     * argument does not affect counting.
     */
    public synchronized void addFrame(String deviceId) {
        if (isStarted()) {
            tempCount++;
        }
    }


    /**
     * For example, with alert threshold 5, alert hold 3 and safe hold 2, a history of 7,4,3,2 is
     * trimmed to 4,3,2. The current count 2 is at most 5, and all three recent entries are at most
     * 5, so a NORMAL state becomes LOW.
     */
    final synchronized FrameRateStatus statisticsFrameRate() {
        if (mRateRecordQueue != null) {
            mRateRecordQueue.offer(tempCount);
        }
        thinCacheQueue();//避免队列过长，进行收缩操作
        //告警判断
        if (tempCount <= mAlertLowFrameRate) {
            // With a hold length of 0 this check and the loop below pass at once, so a single
            // qualifying tick switches state.
            if (mRateRecordQueue.size() >= mAlertLastTime) {
                boolean isWarning = true;
                // The index runs from the newest entry back over exactly mAlertLastTime entries.
                for (int idx = mRateRecordQueue.size() - 1; idx > mRateRecordQueue.size() - mAlertLastTime - 1; idx--) {
                    if (mRateRecordQueue.get(idx) > mAlertLowFrameRate) {
                        isWarning = false;
                        break;
                    }
                }
                // When already LOW this falls through and returns the unchanged state.
                if (isWarning && mFrameRateState == FrameRateStatus.NORMAL) {
                    return FrameRateStatus.LOW;//桢率过低
                }
            }

        } else if (tempCount >= mSafeNormalFrameRate) {
            if (mRateRecordQueue.size() >= mSafeLastTime) {

                boolean isOK = true;
                // Checks the newest mSafeLastTime entries in the same way for recovery.
                for (int idx = mRateRecordQueue.size() - 1; idx > mRateRecordQueue.size() - mSafeLastTime - 1; idx--) {
                    if (mRateRecordQueue.get(idx) < mSafeNormalFrameRate) {
                        isOK = false;
                        break;
                    }
                }
                if (isOK && mFrameRateState == FrameRateStatus.LOW) {
                    return FrameRateStatus.NORMAL;//正常
                }
            }
        }
        return mFrameRateState;
    }

    /**
     * 收缩一下队列
     * 容量 N = 告警保持时间 和 正常保持时间 的较大值
     */
    private void thinCacheQueue() {
        // Keeps only as many counts as the longer hold check needs; the newest entries stay
        // because poll removes from the head.
        int maxCount = Math.max(mAlertLastTime, mSafeLastTime);
        if (mRateRecordQueue != null) {
            while (mRateRecordQueue.size() > maxCount) {
                mRateRecordQueue.poll();
            }
        }

    }


    public enum FrameRateStatus {
        LOW, NORMAL
    }

    /**
     * Called with the device id given to the constructor, only when the state actually changes.
     */
    public interface OnLowFrameRateListener {
        void onFrameRateStatusChanged(String deviceId, FrameRateStatus status);
    }

    final void setIsStarted(boolean isStarted) {
        this.mIsStarted = isStarted;
    }

    final boolean isStarted() {
        return this.mIsStarted;
    }

}
