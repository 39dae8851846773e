/*
 * Moves video frames from a producer to a callback on a worker thread through a bounded queue.
 * sendVideoData enqueues frames; once the queue fills, it discards frames until a key frame meets
 * a nearly empty queue, unless never-drop is set. run takes frames and can wait for a set number
 * to buffer first. It blocks while paused, normalizes the codec, can pace delivery by timestamps,
 * and calls the callback under mCallbackLock. start launches run once; stop wakes a paused worker,
 * ends it, releases the callback and clears the queue.
 */
package com.velravik.video.controller;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnRecordCmdCallback;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据分发
 */
public class DistributeController implements Runnable {
	static final String TAG = DistributeController.class.getSimpleName();
	private volatile DistributeCallback mCallback;
	/**
	 * Held both while delivering and while releasing in stop, so a release never overlaps a
	 * delivery.
	 */
	private final Object mCallbackLock = new Object();
	private ExecutorService mExecutor;
	private BlockingQueue<AvData> mCacheQueue;

	/**
	 * 是否限速
	 */
	private boolean mLimitSpeed = false;
	/**
	 * 是否使用缓存
	 */
	private boolean mUseBufferCache = false;
	/**
	 * 缓存的帧数量
	 */
	private int mCacheFrameSize = 0;
	private int mMaxSize = 80;
	private volatile boolean mIsRunning;
	private long preFrameTimeStamp = 0; // 前一帧时间戳
	private long preSystemTimeStamp = 0;// 前一帧系统时间
	private Object mPauseLock = new Object(); // 暂停锁
	private boolean mDropMode = false;// 是否掉帧
	private String mDeviceId;
	private int mChannel;
	/**
	 * 不丢帧
	 */
	private boolean mNeverNotDrop = false;

	private volatile boolean mIsPausing = false;//是否暂停分发数据
	private boolean mIsFirst = true;
	/**
	 * True while waiting for the buffer to fill. start sets it, and so does the queue running
	 * empty; it clears once getCacheFrameSize frames are queued.
	 */
	private boolean mIsCaching = false;
	private long mPreDistributeTime = 0;

	public DistributeController(String deviceId, int channel) {
		this.mDeviceId = deviceId;
		this.mChannel = channel;
		mFrameRateCalculateHelper = new FrameRateCalculateHelper(channel, 50, 15);
	}

	public void pause() {
		mIsPausing = true;
	}

	/**
	 * Zeroing the timestamps makes the next frame a new pacing baseline, so the paused time is not
	 * measured as playback.
	 */
	public void resume() {
		mIsPausing = false;
		preFrameTimeStamp = 0;
		preSystemTimeStamp = 0;
		synchronized (mPauseLock) {
			mPauseLock.notifyAll();
		}
	}

	public void setNeverNotDrop(boolean neverNotDrop) {
		this.mNeverNotDrop = neverNotDrop;
	}

	/**
	 * 分发线程工厂，线程名带序号
	 */
	private static final ThreadFactory THREADFACTORY = new ThreadFactory() {
		private AtomicInteger mThreadCount = new AtomicInteger(0);

		@Override
		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, TAG + "#" + mThreadCount.getAndIncrement());
		}
	};

	private OnRecordCmdCallback mOnRecordCmdCallback;

	public void setDistributeCallback(DistributeCallback callback) {
		this.mCallback = callback;
	}

	public void setOnRecordCmdCallback(OnRecordCmdCallback callback) {
		mOnRecordCmdCallback = callback;
	}

	public OnRecordCmdCallback getOnRecordCmdCallback() {
		return mOnRecordCmdCallback;
	}

	public void setIslimitSpeed(boolean islimitSpeed) {
		mLimitSpeed = islimitSpeed;
	}

	public boolean isLimitSpeed() {
		return mLimitSpeed;
	}

	public boolean isDropMode() {
		return mDropMode;
	}

	/**
	 * 是否开始丢帧
	 * 
	 * @param dropMode
	 */
	public void setDropMode(boolean dropMode) {
		this.mDropMode = dropMode;
	}

	public void setUseBufferCache(boolean useBufferCache) {
		mUseBufferCache = useBufferCache;
	}

	public boolean isUseBufferCache() {
		return mUseBufferCache;
	}

	public void setCacheFrameSize(int cacheFrameSize) {
		mCacheFrameSize = cacheFrameSize;
	}

	public int getCacheFrameSize() {
		return mCacheFrameSize;
	}

	public void setMaxSize(int maxSize) {
		mMaxSize = maxSize;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	public void setIsRunning(boolean isRunning) {
		this.mIsRunning = isRunning;
	}
	private FrameRateCalculateHelper mFrameRateCalculateHelper;
	public void sendVideoData(AvData avData) {
		if (mCacheQueue == null) {
			// Created on first send, so setMaxSize changes the capacity only if called before
			// then.
			mCacheQueue = new ArrayBlockingQueue<>(mMaxSize);
		}
		try {
			if(mIsFirst) {
				mIsFirst = false;
			}
			if(mNeverNotDrop) {
				// Blocks while the queue is full, so the producer waits instead of losing frames.
				mCacheQueue.put(avData);
				mFrameRateCalculateHelper.offer(avData.getTime_stamp());
				return;
			}
			if (mCacheQueue.size() == mMaxSize) {
				// The frame that finds the queue full is not enqueued.
				setDropMode(true);
			} else if (isDropMode()) {
				AvData data = adjustKeyFrame(avData);
				// After adjustKeyFrame flags it, a key frame is kept only if fewer than two frames
				// are queued, and it ends drop mode. Every other frame in drop mode is discarded,
				// so delivery restarts at a key frame.
				if (data.getKey_frame() == 1 && mCacheQueue.size() < 2) {
					mCacheQueue.put(avData);
					setDropMode(false);
					mFrameRateCalculateHelper.offer(avData.getTime_stamp());
				}
			} else {
				mCacheQueue.put(avData);
				mFrameRateCalculateHelper.offer(avData.getTime_stamp());
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	public int getVideoFps() {
		if(mFrameRateCalculateHelper != null) {
			return mFrameRateCalculateHelper.getFrameRate();
		} else {
			return 15;
		}
	}

	/**
	 * 开始
	 */
	public void start() {
		mIsCaching = true;
		if (!isRunning()) {
			if (mExecutor == null) {
				mExecutor = Executors.newFixedThreadPool(1, THREADFACTORY);
			}
			setIsRunning(true);
			mExecutor.execute(DistributeController.this);

		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (isRunning()) {
			// resume first wakes a worker waiting on the pause lock, so it can see mIsRunning
			// false and leave the loop.
			resume();
			setIsRunning(false);
			if (mExecutor != null) {
				// mExecutor is cleared after shutdown, so a later start() creates a new
				// executor.
				mExecutor.shutdown();
				mExecutor = null;
			}
		}
		// Runs even when not running; taking the lock waits out any delivery in progress.
		synchronized (mCallbackLock) {
			if (mCallback != null) {
				mCallback.release();
			}
			mCallback = null;
		}
		if (mCacheQueue != null) {
			mCacheQueue.clear();
		}
		if(mFrameRateCalculateHelper != null) {
			mFrameRateCalculateHelper.clear();
		}
	}

	public AvData adjustKeyFrame(AvData avData) {
		// H264：第五字节的NAL类型不为1时标记为关键帧；H265：NAL类型为32时标记为关键帧
		if (avData.getData_code() == DataCode.H264) {
			// Compares the low five bits of the fifth byte with 1: byte 0x65 gives 5 and is
			// flagged key, while 0x41 gives 1 and is left as is.
			if ((avData.getData()[4] & 0x1f) != 1) {
				avData.setKey_frame(1);
			}
		} else if (avData.getData_code() == DataCode.H265) {
			if (avData.getKey_frame() == 1) {
				return avData;
			}
			// Takes bits 1 to 6 of the fifth byte: 0x40 gives (0x40 & 0x7E) >> 1 = 32 and is
			// flagged key.
			int nalu_type = (avData.getData()[4] & 0x7E) >> 1;
			if (nalu_type == 32) {
				avData.setKey_frame(1);
			}
		}
		return avData;
	}

	public AvData adjustDataCode(AvData avData) {
		if (avData.getData_code() == DataCode.H265_HISILICON) {
			avData.setData_code(DataCode.H265);
		}
		return avData;
	}
	private long sleepControlCount = 0;
	@Override
	public void run() {
		while (isRunning()) {
			if(mCacheQueue == null) {
				continue;
			}
			//需要缓冲，并且还没有缓冲到指定的帧数
			if(isUseBufferCache() &&
					(mCacheQueue.size() < getCacheFrameSize()) && mIsCaching) {
				continue;
			}
			// With enough frames buffered, distribution runs until the queue empties, and then
			// caching starts again.
			if(isUseBufferCache()) {
				if(mCacheQueue.size() >= getCacheFrameSize()) {
					mIsCaching = false;//缓冲完成
				}
			}

			synchronized (mPauseLock) {
				// The loop rechecks the flag after each wakeup; resume clears it before notifyAll.
				while (mIsPausing) {
					try {
						mPauseLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// The 300 ms timeout lets the loop recheck isRunning when no frames arrive.
				AvData avData = mCacheQueue
						.poll(300, TimeUnit.MILLISECONDS);
				if(avData != null) {
					adjustDataCode(avData);

					if (isLimitSpeed()) {
						if (preSystemTimeStamp == 0) {
							preFrameTimeStamp = avData.getTime_stamp();
							preSystemTimeStamp = System.currentTimeMillis();
						} else {
							 long curSysTime = System.currentTimeMillis();
							// 帧间时长 = 当前帧时间戳-上一帧时间戳
							if (avData.getTime_stamp() >= preFrameTimeStamp) {
								long curFTimeStampGap = avData.getTime_stamp()
										- preFrameTimeStamp;
								// 实际间隔时间 = 实际时间-上一帧显示时间
								long curSystemTimeGap = curSysTime
										- preSystemTimeStamp;
								// 间隔时间
								 if (curSystemTimeGap < curFTimeStampGap && curFTimeStampGap <= 2000) {
									// Sleeps for as long as real time lags the timestamps, which
									// are compared with currentTimeMillis. Timestamps 1000 then
									// 1040 with 15 ms elapsed give a 25 ms sleep, or 24 on even
									// counts. Gaps over 2000 and backward timestamps get no sleep.
									long sleepTime = (curFTimeStampGap - curSystemTimeGap);
									// 每2帧有一帧的睡眠时间在原来基础上减1ms
									SystemClock.sleep(sleepControlCount % 2 == 0 ? (sleepTime >= 0 ? (sleepTime - 1) : 0) : (sleepTime >= 0 ? sleepTime : 0));
								}
							}
							// The baseline moves on every frame, even without a sleep, so a long
							// or backward jump does not stall later frames.
							preFrameTimeStamp = avData.getTime_stamp();
							preSystemTimeStamp = System.currentTimeMillis();
							sleepControlCount++;	// 帧计算加1
						}
					}
					synchronized (mCallbackLock) {
						if (mCallback != null) {
							mCallback.onDistributeAvData(mDeviceId, avData);
							mPreDistributeTime = System.currentTimeMillis();
						}
					}
				}
				// Re-enters caching once the queue drains, so the buffer refills before
				// distribution continues.
				if(isUseBufferCache() && mCacheQueue.size() <= 0) {//缓冲
					mIsCaching = true;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (mCacheQueue != null) {
			mCacheQueue.clear();
		}
		if(mFrameRateCalculateHelper != null) {
			mFrameRateCalculateHelper.clear();
		}
	}
}
