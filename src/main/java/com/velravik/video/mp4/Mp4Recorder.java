/*
 * Records an MP4 file by passing video and audio frames through bounded queues to two
 * single-thread workers that write through the native mp4recorder library. start() opens the
 * native file and picks the video path: landscape sizes are encoded to AVC by a MediaCodec in
 * offerData(), other sizes write native frame addresses. Callbacks only enqueue and drop frames
 * when a queue is full. Each worker step runs under a per-stream lock that stop() waits on before
 * clearing queues and closing the file and encoder. Video workers repeat the last frame when fewer
 * frames were written than the elapsed time calls for.
 */
package com.velravik.video.mp4;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.velravik.video.jni.Decoder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 视频录制工具类
 **/

public class Mp4Recorder implements Decoder.OnRecordFrameCallback {
    static final String TAG = Mp4Recorder.class.getSimpleName();
    static {
        System.loadLibrary("mp4recorder");
    }

    private long mp4Handler;
    /**
     * 录制视频线程锁
     **/
    private ReentrantLock mVideoLock = new ReentrantLock();
    /**
     * 录制音频线程锁
     **/
    private ReentrantLock mAudioLock = new ReentrantLock();
    /**
     * yuv视频帧缓存
     **/
    private ArrayBlockingQueue<byte[]> mYuvVideoFrameAddrCache = new ArrayBlockingQueue<>(3);
    /**
     * Native frame addresses for the address path. An address offered here stays owned by this
     * class until the worker writes and frees it or clearVideoCacheFrame() frees it.
     */
    private ArrayBlockingQueue<Long> mAddrVideoFrameAddrCache = new ArrayBlockingQueue<>(3);
    /**
     * 音频帧缓存
     **/
    private ArrayBlockingQueue<byte[]> mAudioFrameCache = new ArrayBlockingQueue<>(3);
    private int mWidth;
    private int mHeight;
    private int mFps;
    /**
     * Milliseconds per frame, used by calLostFrameCount(); it stays at 33 unless setFps()
     * recomputes it.
     */
    private int mFrameInterval = 33;
    
    private String mFilePath;
    private boolean mIsRunning;
    private int mSampleRate;
    private int mChannel;
    private int mSampleBit;
    private volatile int count=0;
    private volatile  int totalCount=0;

    /**
     * Wall-clock start of recording, set by the first start() only; stop() does not reset it, so a
     * later start() measures from the same point.
     */
    private volatile long firstFrameTime=0;
    /**
     * Frames written so far, compared with elapsed time to decide how many repeats are needed.
     */
    private volatile  int recordedFrameCount=0;

    public void setRecordFilePath(String filePath)
    {
        mFilePath=filePath;
    }

    public void setFps(int fps)
    {
        mFps=fps;
        // The result is truncated: fps 30 gives 1000/30 = 33.3, stored as 33, and fps 25 gives 40.
        mFrameInterval= (int) (1000/(float)mFps);
    }
    public void setWidth(int width)
    {
        mWidth=width;
    }
    public void setHeight(int height)
    {
        mHeight=height;
    }
    public void setSampleRate(int sampleRate)
    {
        mSampleRate=sampleRate;
    }
    public void setChannel(int channel)
    {
        mChannel=channel;
    }
    public void setSampleBit(int sampleBit)
    {
        mSampleBit=sampleBit;
    }



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public int start() {
        //当宽高是竖屏时则视频以软解方式走 宽屏则是硬解
        int isHDDecode=2;
        try {
            //avc 编码
            mMediaCodec = MediaCodec.createEncoderByType("video/avc");
            // Opens the native file with the values from the setters, so path, fps, audio settings
            // and size must all be set before start().
            startRecord(mFilePath,mFps,mSampleRate,mChannel,mSampleBit,mWidth,mHeight);
            // Square or landscape sizes such as 1280x720 configure and start the encoder and
            // return 1; a portrait size such as 720x1280 leaves the encoder created but
            // unconfigured and returns 2.
            if(mWidth>=mHeight) {
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 5000000);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
                mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
                mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mMediaCodec.start();
                isHDDecode=1;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // stop() sets the caches to null, so a restart recreates them here.
        if (mYuvVideoFrameAddrCache == null) {
            mYuvVideoFrameAddrCache = new ArrayBlockingQueue<>(3);
        }
        if (mAddrVideoFrameAddrCache == null) {
            mAddrVideoFrameAddrCache = new ArrayBlockingQueue<>(3);
        }
        if (mAudioFrameCache == null) {
            mAudioFrameCache = new ArrayBlockingQueue<>(3);
        }
        if (videoEs == null || videoEs.isShutdown()) {
            videoEs = Executors.newSingleThreadExecutor(THREADFACTORY);
        }
        if (audioEs == null || audioEs.isShutdown()) {
            audioEs = Executors.newSingleThreadExecutor(THREADFACTORY);
        }
        if(isHDDecode==1){
            this.mVideoRecordRunnable = new RecordYuvVideoRunnable();
        }else
        {
            this.mVideoRecordRunnable = new RecordAddrVideoRunnable();
        }
        this.mAudioRecordRunnable = new RecordAudioRunnable();
        if(firstFrameTime==0){
            firstFrameTime=System.currentTimeMillis();

        }
        // The flag must be true before the workers are submitted, because each worker loop exits
        // as soon as it reads false.
        setIsRunning(true);
        videoEs.execute(this.mVideoRecordRunnable);
        audioEs.execute(this.mAudioRecordRunnable);
        count=0;
        // 1 selects the worker that reads the byte-array queue, 2 the worker that reads the
        // address queue.
        return isHDDecode;
    }
    /**
     * 停止录制
     **/
    public void stop() {
        // Clearing the flag first lets each worker finish its current step and leave its loop,
        // which frees the lock taken below.
        setIsRunning(false);


        boolean videoLocked = false;
        try {
            // Waits up to 3 seconds for the video worker's lock; on timeout the executor is still
            // shut down but the caches are left as they are.
            videoLocked = mVideoLock.tryLock(3, TimeUnit.SECONDS);
            if (videoEs != null) {
                videoEs.shutdown();
            }
            mVideoRecordRunnable = null;
            if (videoLocked) {
                clearVideoCacheFrame();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (videoLocked) {
                mVideoLock.unlock();
            }
        }


        boolean audioLocked = false;
        try {
            audioLocked = mAudioLock.tryLock(3, TimeUnit.SECONDS);
            if (audioEs != null) {
                audioEs.shutdown();
            }
            mAudioRecordRunnable = null;
            if (audioLocked) {
                clearAudioCacheFrame();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (audioLocked) {
                mAudioLock.unlock();
            }
        }

        // The native file is closed only after both workers were given the chance to stop writing.
        // On the portrait path the encoder was never configured, so stopping it can throw, which
        // is caught here.
        stopRecord();
        try {
            mMediaCodec.stop();
            mMediaCodec.release();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private  void clearAudioCacheFrame(){
        if (this.mAudioFrameCache != null) {
            this.mAudioFrameCache.clear();
            this.mAudioFrameCache=null;
        }
    }
    private  void clearVideoCacheFrame(){
        if (this.mYuvVideoFrameAddrCache != null) {
            this.mYuvVideoFrameAddrCache.clear();
            this.mYuvVideoFrameAddrCache=null;
        }
        if (this.mAddrVideoFrameAddrCache != null) {
            // Each queued address is freed before the queue is dropped, so no handed-over address
            // is left without a free.
            for(Long addr:mAddrVideoFrameAddrCache)
            {
                freeVideoDataAddr(addr);
            }
            this.mAddrVideoFrameAddrCache.clear();
            this.mAddrVideoFrameAddrCache=null;
        }
    }

    /**
     * 设置录制状态
     **/
    public void setIsRunning(boolean running) {
        this.mIsRunning = running;
    }

    public boolean isRunning() {
        return this.mIsRunning;
    }

    /**
     * 视频录制线程
     **/
    private ExecutorService videoEs;

    /**
     * 音频录制线程
     **/
    private ExecutorService audioEs;

    /**
     * 线程池创建时可通过该工厂定制自己的线程
     **/
    private static ThreadFactory THREADFACTORY = new ThreadFactory() {
        private AtomicInteger mThreadCount = new AtomicInteger();

        @Override
        public final Thread newThread(@NonNull Runnable r) {
            return new Thread(r, TAG + "#" + this.mThreadCount.getAndIncrement());
        }
    };

    /**
     * 录制视频线程
     **/
    private Runnable mVideoRecordRunnable = null;

    /**
     * 录制音频线程
     **/
    private Mp4Recorder.RecordAudioRunnable mAudioRecordRunnable = null;

    /**
     * 写入yuv视频帧
     **/
    public int writeVideo(int width, int height, byte[] data) {
        totalCount++;
        if (isRunning() && mYuvVideoFrameAddrCache != null) {
            try {

                // offer() does not block: when three frames are already waiting it returns false
                // and this frame is dropped.
                mYuvVideoFrameAddrCache.offer(data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * 录制yuv视频帧回调
     **/
    @Override
    public void onRecordFrameCallback(int width, int height, byte[] data) {
        totalCount++;
        if (!isRunning() || mYuvVideoFrameAddrCache == null ) {
            return;
        }
        try {

             mYuvVideoFrameAddrCache.offer(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制yuv视频帧地址回调
     **/
    @Override
    public void onRecordFrameCallback(long addr) {
        totalCount++;
        if (!isRunning() || mAddrVideoFrameAddrCache == null) {
            freeVideoDataAddr(addr);
            return;
        }
        try {

             // A rejected address is freed at once, because once handed over it would otherwise
             // never reach freeVideoDataAddr().
             if(!mAddrVideoFrameAddrCache.offer(addr))
             {
                 freeVideoDataAddr(addr);
             }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录制音频帧回调
     **/
    @Override
    public int onRecordAudioFrameCallback(byte[] data) {
        // -1 is returned only for null data; a frame that is queued or dropped both return 1.
        if (data == null) {
            return -1;
        }
        if (!isRunning() || mAudioFrameCache == null) {
            return 1;
        }
        try {

            mAudioFrameCache.offer(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
    private void increaseRecordedFrame(){
        recordedFrameCount++;
    }
    private int getRecordedFrameCount(){
        return recordedFrameCount;
    }
    private int needTotalFrame;
    /**
     * Example: with a 40 ms interval and 1000 ms elapsed, needTotalFrame is 25; with 20 frames
     * recorded it returns 5. A zero or negative result makes the callers' repeat loops do nothing.
     */
    private  int calLostFrameCount(){
        if(firstFrameTime==0){
            return 0;
        }
        needTotalFrame=(int)((float)(System.currentTimeMillis()-firstFrameTime)/mFrameInterval);
        return needTotalFrame-getRecordedFrameCount();
    }

    /**
     * 录制的视频帧写入到文件
     **/
    class RecordYuvVideoRunnable implements Runnable {
        public RecordYuvVideoRunnable() {
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            while (isRunning()) {
                mVideoLock.lock();
                try {
                    // The 5 ms timeout lets the loop recheck the running flag and the repeat count
                    // even when no frames arrive.
                    byte[] data = mYuvVideoFrameAddrCache.poll(5, TimeUnit.MILLISECONDS);
                    if (data != null) {
                        preYuvBuf=data;
                        offerData( preYuvBuf);
                     }
                    // Repeats feed the last frame through the encoder again; offerData() counts
                    // frames only as encoded output appears, so the count can trail the repeats
                    // already fed in.
                    int lostFrame=calLostFrameCount();
                    for(int i=0;i<lostFrame;i++){
                        Thread.sleep(1);
                        offerData( preYuvBuf);
                    }


                } catch (Exception ex) {
                    // Any failure clears the shared running flag, which ends the audio worker as
                    // well.
                    setIsRunning(false);
                } finally {
                    mVideoLock.unlock();
                }
            }
        }
    }
    /**
     * Last frame given to the encoder and reused for repeats; while it is null, offerData()
     * returns without encoding.
     */
    byte[] preYuvBuf;
    /**
     * 录制的视频帧写入到文件
     **/
    class RecordAddrVideoRunnable implements Runnable {
        public RecordAddrVideoRunnable() {
        }

        @Override
        public void run() {
            while (isRunning()) {
                mVideoLock.lock();
                try {
                    Long addr = mAddrVideoFrameAddrCache.poll(5, TimeUnit.MILLISECONDS);
                    if (addr != null) {
                        // The worker owns the address once it leaves the queue, so it is freed
                        // right after being written.
                        writeVideoDataAddr(2,true, addr);
                        count++;
                        freeVideoDataAddr(addr);
                        increaseRecordedFrame();
                        int lostFrame=calLostFrameCount();
                        for(int i=0;i<lostFrame;i++){
                            Thread.sleep(2);
                            writePreVideoData();
                            count++;
                            increaseRecordedFrame();
                        }

                    }else {
                        int lostFrame=calLostFrameCount();
                        for(int i=0;i<lostFrame;i++){
                            Thread.sleep(2);
                            writePreVideoData();
                            count++;
                            increaseRecordedFrame();
                        }
                    }

                } catch (Exception ex) {
                    setIsRunning(false);
                } finally {
                    mVideoLock.unlock();
                }
            }
        }
    }
    /**
     * 录制的音频帧写入到文件
     **/
    class RecordAudioRunnable implements Runnable {
        @Override
        public void run() {
            while (isRunning()) {
                mAudioLock.lock();
                try {
                    // Audio has no gap filling; frames are written only as they arrive.
                    byte[] data = mAudioFrameCache.poll(5, TimeUnit.MILLISECONDS);
                    if (data != null) {
                        writeAudioData(data);
                    }

                } catch (Exception ex) {
                    setIsRunning(false);
                } finally {
                    mAudioLock.unlock();
                }
            }
        }
    }


    native int startRecord(String filePath, int fps, int simpleRate, int channels, int sampleBit, int width, int height);

    public native void stopRecord();

    public native int writeVideoData(int index, boolean isKey, ByteBuffer data, int size);
    public native int writeVideoDataAddr(int index, boolean isKey, long addr);
    public native int writePreVideoData();
    public native int freeVideoDataAddr(long addr);

    public native int writeAudioData(byte[] bytes);
    private MediaCodec mMediaCodec;
    byte[] pps = null;
    private boolean hasWriteFirstIFrame=false;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public  void offerData(byte[] data)  {
        if(data==null)
        {
            return;
        }
        /* feed a raw frame to the encoder */
        int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = mMediaCodec.getInputBuffers()[inputBufferIndex];
            inputBuffer.clear();
            inputBuffer.put(data);
            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
        }


        /* drain the encoded output */
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
        while (outputBufferIndex >= 0) {

            ByteBuffer outputBuffer = mMediaCodec.getOutputBuffers()[outputBufferIndex];
            /*get sps, pps data*/
            if (ppsData==null) {
                pps = new byte[bufferInfo.size];
                outputBuffer.get(pps);
                // Checks for the start code 00 00 00 01 followed by 0x67, the H.264 NAL header of
                // a sequence parameter set.
                if (pps[0] == 0x00
                        && pps[1] == 0x00
                        && pps[2] == 0x00
                        && pps[3] == 0x01
                        //前面四个一般是00 00 00 01 第五个一般为sps pps数据
                        && pps[4] == 0x67)//stream header  sps  pps
                {
                    // Kept in a direct buffer at position 0 so the same bytes can be written again
                    // before later key frames.
                    ppsData=ByteBuffer.allocateDirect(bufferInfo.size);
                    ppsData.put(pps);
                    ppsData.position(0);
                    writeVideoData( 1,true,ppsData, ppsData.capacity());

                }
            } else {
                /*reset outbuff position*/
                outputBuffer.position(0);


                /*find stream I-frame*/
                if(!hasWriteFirstIFrame) {
                    hasWriteFirstIFrame=true;
                }else{
                    // 0x65 and 0x25 are H.264 NAL headers of IDR slices; the stored header is
                    // written again before each later one so every key frame carries it.
                    if (outputBuffer.get(4) == 0x25 || outputBuffer.get(4) == 0x65){
                        writeVideoData( 1,true,ppsData, ppsData.capacity());

                    }
                }


                 writeVideoData( 1,true,outputBuffer, bufferInfo.size);
                // Counts encoded frames, the figure calLostFrameCount() compares with elapsed
                // time.
                increaseRecordedFrame();

            }
            mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);

        }
    }
    /**
     * Null until the header is found; once set, offerData() switches from header search to frame
     * writing.
     */
    ByteBuffer ppsData;

}
