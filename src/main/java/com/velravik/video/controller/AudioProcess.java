/*
 * Buffers incoming audio frames in a queue holding at most 20 and plays them out to a callback on
 * one background thread. sendAudioData is the producer. With old-data dropping off, it blocks on a
 * full queue. With it on, it thins frames by queue depth, and the consumer sleeps about one frame
 * duration per frame to pace playback. start launches the consumer; stop ends its loop, shuts the
 * executor down and clears the queue and drop state.
 */
package com.velravik.video.controller;

import android.support.annotation.NonNull;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioProcess {
     final static String TAG = AudioProcess.class.getSimpleName();
	// 正常网络状态
	private static final int NORMAL_STATE = 0;
	// 掉帧1状态，每3帧丢1帧
	private static final int DROP_STATE_1 = 1;
	// 掉帧2状态，播放速度2倍
	private static final int DROP_STATE_2 = 2;

	// 正常状态大小
	private static final int NORMAL_SIZE = 10;
	private static final int MIDDEL_SIZE = 15;
	/**
	 * Also the queue capacity and the fill level that triggers the 12-frame flush.
	 */
	private static int MAX_SIZE = 20;
	private static final int DEFALUT_SAMPLE_RATE = 8000;
	private static final ThreadFactory THREADFACTORY = new ThreadFactory() {
		private AtomicInteger mThreadCount = new AtomicInteger(0);

		@Override
		public Thread newThread(@NonNull Runnable r) {
			return new Thread(r, TAG + "#" + mThreadCount.getAndIncrement());
		}
	};
    private long firstFrameTimeStamp = 0;
    private long firstSystemTimeStamp = 0;
    private boolean dropMode = false;

    private int state = NORMAL_STATE;
    private int stateCount = 0;
	private OnAudioDataProcessed callback;
    private int defaultSampleBit = 16;
	private float mSampleRate = DEFALUT_SAMPLE_RATE;

	/**
	 * Switches sendAudioData between blocking puts and depth-based dropping, and turns on the
	 * consumer's pacing sleep.
	 */
	public void setDropOldData(boolean mDrop) {
		this.mDrop = mDrop;
	}

	private boolean mDrop;
	private BlockingQueue<AvData> mQueue = new LinkedBlockingQueue<>(
			MAX_SIZE);// 生产者线程向队列加入元素，
	private ExecutorService exe = Executors.newSingleThreadExecutor(THREADFACTORY);
	private CatchAudioDataTask task = new CatchAudioDataTask(mQueue);

    // 是否存储音频报文
    boolean isStore;

	public void setSampleRate(int mSampleRate) {
		this.mSampleRate = mSampleRate;
	}

	/**
	 * 消费者线程从队列中获取元素， 如果队列为空则等待
	 */
	class CatchAudioDataTask implements Runnable {
		public CatchAudioDataTask(BlockingQueue<AvData> queue) {
			this.queue = queue;
		}

		private BlockingQueue<AvData> queue;
		private volatile boolean isRunning;

		private void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}

		@Override
		public void run() {
			while (isRunning) {
				try {
					// 等待，保证缓冲有音频后再播放
                    while(isRunning && AudioProcess.this.isStore && queue.size() < 2){
                        Thread.sleep(5);
                    }
                    // Buffering ends once two frames are queued. The 20 ms poll timeout lets the
                    // loop recheck isRunning when nothing arrives.
                    AudioProcess.this.isStore = false;
					AvData data = queue.poll(20, TimeUnit.MILLISECONDS);
					if (data != null) {
						if (mDrop) {
							// Holding each frame for about its own duration paces playback to the
							// sample rate rather than the arrival rate.
							Thread.sleep(getAudioFrameWaitTime(data));
						}
						if (callback != null) {
							callback.onAudioDataProcessed(data);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt during sleep or poll ends the loop.
					isRunning = false;
				}
			}
		}

	}

	public void start() {
		task.setRunning(true);
		exe.execute(task);
	}

	public void stop() {
		task.setRunning(false);
		exe.shutdown();
		mQueue.clear();
		stateCount = 0;
		state = 0;
	}

	public interface OnAudioDataProcessed {
		void onAudioDataProcessed(AvData avData);
	}

	public void setOnAudioDataProcessCallback(OnAudioDataProcessed callback) {
		this.callback = callback;
	}

	public OnAudioDataProcessed getCallback() {
		return callback;
	}

	// 在每次有音频数据到达时调用

	/**
	 * 每新进一个语音帧（根据语音帧进行播放速度控制）
	 * 
	 * @param data
	 */
	public void sendAudioData(AvData data) {
        firstSystemTimeStamp = System.currentTimeMillis();
		if (!mDrop) {
			try {
				mQueue.put(data);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
            // 队列为空存储音频报文
            if(mQueue.size()<=0){
                // An empty queue makes the consumer wait, on its next pass, until two frames are
                // queued.
                isStore = true;
            }
			// 更新状态以及帧加入方法
			updateState();
			if (state == DROP_STATE_2) {
				// 队列数据最多，跳帧嘟
				if (mQueue.size() == MAX_SIZE) {
					// 直接移除前12帧
					for (int i = 0; i < 12; i++) {
						// Drops the 12 oldest frames, taking a full queue down to about 8 before
						// the new frame is added.
						mQueue.remove();
					}
					mQueue.offer(data);
				} else {
					stateCount++;
					if (stateCount % 2 != 0) {
						// offer never blocks, and a frame that finds the queue full is discarded.
						// Odd counts are kept, so frames 1, 3, 5 pass and 2, 4, 6 are dropped.
						mQueue.offer(data);
					}
				}

			} else if (state == DROP_STATE_1) {
				stateCount++;
				// Every third frame (counts 3, 6, 9) is skipped, keeping two of three.
				if (stateCount % 3 != 0) {
					mQueue.offer(data);
				}

			} else if (state == NORMAL_STATE) {
				firstSystemTimeStamp = System.currentTimeMillis();
				mQueue.offer(data);
			}
		}
	}

    /**
     * 更新状态 1.队列中10以下，置标志位0 

     * 2.队列中10-15，置标志位1 

     * 3.队列中15-20，置标志位2 

     * 4.队列中20以上，置标志位0
     */
	private void updateState() {
		int oldState = state;
		int mSize = mQueue.size();
		// Sizes 0–10 give the normal state, 11–15 state 1 and 16–20 state 2.
		if (mSize <= NORMAL_SIZE) {
			state = NORMAL_STATE;
		} else if (mSize <= MIDDEL_SIZE) {
			state = DROP_STATE_1;
		} else if (mSize <= MAX_SIZE) {
			state = DROP_STATE_2;
		} else {
			state = NORMAL_STATE;
		}
		if (state != oldState) {
			// 状态不同，则重置
			stateCount = 0;
		}
	}

	/**
	 * 根据帧大小和播放采样率计算帧的等待时间(ms)
	 */
	private int getAudioFrameWaitTime(AvData data) {
		int waitTime = 0;
		// 语音的数据比特率
		if (data != null) {
			DataCode audioCode = data.getData_code();
			if (audioCode == DataCode.PCM) {
				// At 16 bits per sample, 320 PCM bytes at 8000 Hz give 160 samples, 20 ms and a 17
				// ms wait after subtracting 3.
				float sampleCount = (data.getSize() * 8 / (float) defaultSampleBit);// 采样数
				float frameInterval = sampleCount / (float) mSampleRate * 1000;// 时间间隔
				waitTime = (int) frameInterval - 3;// 等待时间
			} else if (audioCode == DataCode.G711A) {
				// Each G711A byte counts as one sample, so 160 bytes at 8000 Hz give 160 samples,
				// 20 ms and a 17 ms wait.
				float sampleCount = (data.getSize() * 2 * 8 / (float) defaultSampleBit);// 采样数
				float frameInterval = sampleCount / (float) mSampleRate * 1000;// 时间间隔
				waitTime = (int) frameInterval - 3;// 等待时间

			} else {
				// Other codes use the PCM formula.
				float sampleCount = (data.getSize() * 8 / (float) defaultSampleBit);// 采样数
				float frameInterval = sampleCount / (float) mSampleRate * 1000;// 时间间隔
				waitTime = (int) frameInterval - 3;// 等待时间
			}
		} else {
			float sampleCount = (data.getSize() * 8 / (float) defaultSampleBit);// 采样数
			float frameInterval = sampleCount / (float) mSampleRate * 1000;// 时间间隔
			waitTime = (int) frameInterval - 3;
		}
		return waitTime;
	}
}
