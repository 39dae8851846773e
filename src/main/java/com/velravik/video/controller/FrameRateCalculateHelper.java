/*
 * Estimates a frame rate from a sliding window of frame timestamps. offer keeps the window
 * strictly increasing and at most mTotalSize long. calculateFrameRate averages the gaps between
 * neighbouring timestamps and turns the average into frames per 1000 units. Results outside the
 * range 6 to 39 fall back to DEFAULT_FRAME_RATE. The methods that touch the list are synchronized,
 * so offer and getFrameRate can be called from different threads.
 */
package com.velravik.video.controller;

import android.util.Log;

import java.util.LinkedList;

public class FrameRateCalculateHelper {
    public static final int DEFAULT_FRAME_RATE = 15;

    private LinkedList<Long> mCacheList;//记录视频桢的时间戳
    private int mFrameRate = -1;//记录计算出的帧率
    private int mChannel = -1;//记录通道号
    /**
     * Window capacity; clear sets it to -1.
     */
    private int mTotalSize;


    public FrameRateCalculateHelper(int channel, int totalSize, int intervalInMills) {
        mTotalSize = totalSize;
        mCacheList = new LinkedList<>();
        mChannel = channel;
    }

    public int getChannel() {
        return mChannel;
    }


    /**
     * Drops the oldest timestamp before appending once the window is full, so the list stays
     * ascending and no longer than mTotalSize.
     */
    public synchronized void offer(long time) {
        if (mCacheList == null) {
            return;
        }
        if (!isUsefulTime(time)) {
            return;
        }
        if (mCacheList.size() < mTotalSize) {
            mCacheList.add(time);
        } else {
            if (mCacheList.size() > 0) {
                mCacheList.removeFirst();
            }
            mCacheList.addLast(time);
        }

    }

    public synchronized void clear() {
        if (mCacheList != null) {
            mCacheList.clear();
        }
        mFrameRate = -1;
        mChannel = -1;
        mTotalSize = -1;
    }

    /**
     * Recomputes from the current window on every call instead of returning a cached value; it
     * reads the list only through the synchronized calculateFrameRate.
     */
    public int getFrameRate() {
        mFrameRate = calculateFrameRate();
        Log.e("frameRate", "frameRate = " + mFrameRate);
        return mFrameRate;
    }

    /**
     * Fewer than two timestamps give no gap to average, so the default is returned.
     */
    private synchronized int calculateFrameRate() {
        if (mCacheList != null && mCacheList.size() > 1) {
            int sumCha = 0;
            long lastTime = 0;
            for (long curTime : mCacheList) {
                // A zero lastTime marks that no previous element has been seen yet, so the first
                // timestamp only seeds the comparison.
                if (lastTime == 0) {
                    lastTime = curTime;
                    continue;
                }
                sumCha += (curTime - lastTime);
                lastTime = curTime;
            }

            // Example: timestamps 100, 150, 200, 250 give a gap sum of 150, 150 / 3 = 50, and 1000
            // / 50 = 20.
            int aveCha = sumCha / (mCacheList.size() - 1);
            // A zero average would make the division below divide by zero.
            if (aveCha != 0) {
                int frameRate = 1000 / aveCha;
                //超出合理范围时使用默认帧率
                if (frameRate >= 40 || frameRate <= 5) {
                    frameRate = DEFAULT_FRAME_RATE;
                }
                return frameRate;
            } else {
                return DEFAULT_FRAME_RATE;
            }
        } else {
            return DEFAULT_FRAME_RATE;
        }
    }


    /**
     * Accepts a timestamp only if it is newer than the last stored one, so duplicates and
     * out-of-order stamps are ignored and every stored gap is positive.
     */
    private synchronized boolean isUsefulTime(long time) {
        if (mCacheList != null) {
            if (mCacheList.size() == 0) {
                return true;
            } else {
                long lastTime = mCacheList.getLast();
                return lastTime < time;
            }
        }
        return false;
    }
}
