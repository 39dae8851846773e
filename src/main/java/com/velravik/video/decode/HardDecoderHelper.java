/*
 * Decodes queued HEVC packets with an Android MediaCodec on one background thread and hands each
 * decoded buffer to a listener. initDecode() builds the codec, start() makes a fresh bounded queue
 * and submits this object to a single-thread executor, onDistributeAvData() fills the queue, and
 * run() takes one packet at a time, feeds it to the codec and polls once for output. stop()
 * empties the queue and enqueues a marker packet that makes run() leave its loop, then shuts the
 * executor down; release() frees the codec afterwards. mLock keeps producer puts and the stop
 * sequence from interleaving.
 */
package com.velravik.video.decode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnDecodedDataCallback;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HardDecoderHelper implements DistributeCallback, Runnable {

    private int mChannelNo;
    private Context mContext;
    private volatile boolean mIsStarted = false;
    private ExecutorService decodeExecutor;
    private OnDecodedDataCallback mDecodedDataCallback;
    /**
     * Volatile so the worker thread sees a false written by another thread through setIsRunning().
     */
    private volatile boolean mIsRunning;
    /**
     * Recreated on every start(), with capacity 12 when needMaxCache is set and DEFAULT_SIZE
     * otherwise; a full queue blocks the producer in onDistributeAvData().
     */
    private ArrayBlockingQueue<AvData> mBlockingQueue;
    private static final int DEFAULT_SIZE = 4;
    /**
     * Held around every queue put so that stop()'s clear-then-marker sequence cannot interleave
     * with a producer's put.
     */
    private final Object mLock = new Object();

    static final String TAG = DecoderHelper.class.getSimpleName();
    /**
     * Static, so one counter serves all instances and thread names keep counting up across
     * helpers, e.g. TAG#0, then TAG#1.
     */
    private static final ThreadFactory THREADFACTORY = new ThreadFactory() {
        private AtomicInteger mThreadCount = new AtomicInteger(0);

        @Override
        public final Thread newThread(@NonNull Runnable r) {
            return new Thread(r, TAG + "#" + mThreadCount.getAndIncrement());
        }
    };


    private MediaCodec mediaCodec;
    /**
     * Read only by start(), so it must be set before start() to get the larger queue.
     */
    boolean needMaxCache;


    /**
     * Must run before start(), because run() skips every frame while mediaCodec is null. The codec is
     * configured for 1920x1080 HEVC with no output surface, so decoded frames come back as
     * ByteBuffers. An IOException is only printed and leaves mediaCodec null.
     */
    @SuppressLint("NewApi")
    public void initDecode() {
        try {
            mediaCodec = MediaCodec.createDecoderByType("video/hevc");
            int with = 1920;
            int heigh = 1080;
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/hevc", with, heigh);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 2500000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            // Flags 0 configures the codec as a decoder rather than an encoder.
            mediaCodec.configure(mediaFormat, null, null, 0);
            mediaCodec.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Call after initDecode(). Each call replaces the queue, so packets left from a previous run
     * are dropped; the executor is reused unless it was shut down.
     */
    public void start() {
        mIsStarted = true;
        if (decodeExecutor == null || decodeExecutor.isShutdown()) {
            decodeExecutor = Executors.newSingleThreadExecutor(THREADFACTORY);
        }
        if (needMaxCache) {
            mBlockingQueue = new ArrayBlockingQueue<>(12);
        } else {
            mBlockingQueue = new ArrayBlockingQueue<>(DEFAULT_SIZE);
        }
        setIsRunning(true);
        decodeExecutor.execute(this);

    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * The queue is cleared under mLock and only the worker can take from it meanwhile, so put()
     * finds room for the marker. shutdown() lets the worker finish its current pass instead of
     * interrupting it.
     */
    public void stop() {
        synchronized (mLock) {
            if (mBlockingQueue != null) {
                mBlockingQueue.clear();
                try {
                    AvData avData = new AvData();
                    avData.setGentleInterrupt();
                    mBlockingQueue.put(avData);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (decodeExecutor != null) {
            decodeExecutor.shutdown();
        }
    }

    /**
     * Frees the codec without stopping the worker, so call stop() first and let run() exit.
     */
    @Override
    public void release() {
        if (mediaCodec != null) {
            mediaCodec.release();
        }
    }

    public void setOnDecodedDataCallback(OnDecodedDataCallback decodedDataCallback) {
        this.mDecodedDataCallback = decodedDataCallback;
    }

    public void setIsRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void run() {
        // One BufferInfo is reused for every output dequeue on this thread.
        MediaCodec.BufferInfo bufferInfo=new MediaCodec.BufferInfo();

        while (isRunning()) {
            try {
                // Blocks until a packet or the stop marker arrives; the marker is the normal way
                // out of this loop.
                AvData avData = mBlockingQueue.take();
                if(avData.isGentleInterrupt())
                {
                    setIsRunning(false);
                    continue;
                }
                if (avData != null && mediaCodec != null) {

                    // Waits at most 10 ms (the timeout is in microseconds) for a free input buffer.
                    int inputIndex = mediaCodec.dequeueInputBuffer(10000);
                    Log.e("HardDecoder", "dequeueInputBuffer index = " + inputIndex);
                    // A negative index means no input buffer freed up within the timeout, and this
                    // packet is dropped.
                    if (inputIndex >= 0) {
                        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputIndex);
                        if (inputBuffer == null) {
                            Log.e("HardDecoder", "inputBuffer = null");
                            continue;

                        }
                        inputBuffer.clear();
                        inputBuffer.put(avData.getData(), 0, avData.getSize());
                        // The codec gets the wall clock at queue time as presentation time; the
                        // packet's own timestamp is what the callback receives.
                        mediaCodec.queueInputBuffer(inputIndex, 0, avData.getSize(), System.currentTimeMillis(), 0);


                        // Polls once without waiting, so a frame not ready yet, or a negative
                        // status index, is picked up on a later packet's pass; output can
                        // therefore lag input.
                        int out_index = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                        Log.e("HardDecoder", "dequeueOutputBuffer index = " + out_index);
                        if (out_index < 0) {
                            continue;
                        }

                        int temp = bufferInfo.size;
                        ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(out_index);
                        Log.e("HardDecoder", "out index size = " + temp);

                        // The buffer belongs to the codec and is handed back by
                        // releaseOutputBuffer() right after this call, so the listener must copy
                        // what it needs before returning.
                        if(mDecodedDataCallback != null) {
                            mDecodedDataCallback.onDecodedData(
                                    mChannelNo,
                                    avData.getTime_stamp(),
                                    DataCode.H265.intVal(),
                                    2,
                                    outputBuffer,
                                    640,
                                    480);
                        }
                        mediaCodec.releaseOutputBuffer(out_index, false);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDistributeAvData(String uuid, AvData avData) {
        synchronized (mLock) {
            if (mBlockingQueue != null) {
                try {
                    mBlockingQueue.put(avData);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
