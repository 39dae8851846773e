/*
 * Decodes audio-video frames for one channel on a single background thread and hands each decoded
 * picture to a callback, optionally recording video and audio through the same decoder. Producers
 * call onDistributeAvData, which under mLock notes any stream-type change and blocks to put the
 * frame into a bounded queue created by start. run takes frames, feeds them to the decoder, and
 * copies each ready picture into a reusable heap buffer for OnDecodedDataCallback. stop clears the
 * queue and enqueues a sentinel frame that ends the loop, after which run frees the decoder
 * buffers and destroys the decoder. Recording can start only after a first picture has set the
 * width and height, and audio reaches it through a second thread and its own queue.
 */
package com.velravik.video.decode;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.callback.OnRecordCmdCallback;
import com.velravik.video.callback.OnRecordInitResultCallback;
import com.velravik.video.jni.Decoder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DecoderHelper implements DistributeCallback, OnRecordCmdCallback, Runnable {

  /**
   * Smallest capacity for a buffer created from null; for example, a 3000-byte frame still gets a
   * 100000-byte buffer, so later frames up to that size reuse it.
   */
  private static final int DEFAULT_BUFFER_SIZE = 100000;
  /**
   * Frame queue capacity; start adds 8 more, making 12, when needMaxCache is set, and a full queue
   * blocks the producer in onDistributeAvData.
   */
  private static final int DEFAULT_SIZE = 4;
  static final String TAG = DecoderHelper.class.getSimpleName();
  private static final ThreadFactory THREADFACTORY = new DecoderThreadFactory();
  private Context mContext;
  private int mChannelNo;
  /**
   * Stays -1 until compareAndSetType records the type of the first frame, which is also when the
   * decoder is built.
   */
  private int mIntoType = -1;
  Decoder mDecoder;
  private ExecutorService es;

  private int mOutType = 2;
  private ArrayBlockingQueue<AvData> mBlockingQueue;
  private OnDecodedDataCallback mDecodedDataCallback;
  private volatile boolean mIsStarted = false;
  /**
   * Width and height of the last decoded picture; -1 until one decodes, which onStartRecord treats
   * as not ready.
   */
  private int mWidth = -1;
  private int mHeight = -1;
  boolean mIsRecording = false;

  private ByteBuffer mDecodedContentBuffer; // 解码后数据buffer
  private ByteBuffer mYuvCopyBuffer;
  private int mBufferOffset = 0;
  private Thread mReadAudioThread = null;
  ArrayBlockingQueue<AvData> mRecordAudioQueue;
  private int mSampleRate = 8000;
  private int mChannel = 1;
  private int mSampleBit = 16;
  boolean needMaxCache;
  private ByteBuffer mYuvTransBuffer;
  /**
   * Value returned by startRecordv; only 1 makes the worker write each decoded YUV picture to the
   * recording.
   */
  private int mRecordType = 0;
  private ByteBuffer mPreDecodeBuffer;
  private ByteBuffer mTransBuffer;
  private long mPerDecodeTime = 0L;
  private static SimpleDateFormat dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd-HH:mm:ss:SSS", Locale.US);

  public DecoderHelper(Context context, int channelNo) {
    mContext = context;
    mChannelNo = channelNo;
  }

  /**
   * A zero argument keeps its default: 8000 sample rate, 1 channel, 16 bits.
   */
  public void setAudioParam(int i, int chanel, int sampleBit) {
    mSampleRate = i == 0 ? 8000 : i;
    mChannel = chanel == 0 ? 1 : chanel;
    mSampleBit = sampleBit == 0 ? 16 : sampleBit;
  }

  public void setOutType(int outType) {
    mOutType = outType;
  }

  public void setNeedMaxCache(boolean needMaxCache) {
    this.needMaxCache = needMaxCache;
  }

  /**
   * Called for every distributed frame. The first time, it builds the decoder on the caller's
   * thread; after that it only raises mTypeChanged, and the worker thread, which uses the decoder,
   * replaces it.
   */
  public void compareAndSetType(int type, int outType) {
    if (mIntoType != type || mOutType != outType) {
      mIntoType = type;
      mOutType = outType;
      if (null == mDecoder) {
        mDecoder = obtainNewDecode(mIntoType, mOutType);
      } else {
        // The worker thread swaps the decoder before its next frame.
        mTypeChanged = true;
      }
    }
  }

  private volatile boolean mTypeChanged = false;


  public Decoder obtainNewDecode(int inType, int outType) {
    Decoder decoder = new Decoder(mContext, inType);
    decoder.setFormat(outType);
    return decoder;
  }

  public void destoryDecode(Decoder decoder) {
    if (null != decoder) {
      decoder.destroy();
    }
  }

  public void setOnDecodedDataCallback(OnDecodedDataCallback onDecodedDataCallback) {
    mDecodedDataCallback = onDecodedDataCallback;
  }


  /**
   * onDistributeAvData drops frames while the queue is null, so this must run first. Each call
   * builds a fresh queue and reuses the executor unless it was shut down.
   */
  public void start() {
    mIsStarted = true;
    if (es == null || es.isShutdown()) {
      es = Executors.newSingleThreadExecutor(THREADFACTORY);
    }
    if (needMaxCache) {
      mBlockingQueue = new ArrayBlockingQueue<>(DEFAULT_SIZE + 8);
    } else {
      mBlockingQueue = new ArrayBlockingQueue<>(DEFAULT_SIZE);
    }
    setIsRunning(true);
    es.execute(this);
  }

  public boolean isStarted() {
    return mIsStarted;
  }

  public void stop() {
    // Holding mLock keeps onDistributeAvData from refilling the queue between the clear and the
    // put, so the sentinel put finds room.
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
    if (es != null) {
      // shutdown lets the running loop finish; the thread ends once it takes the sentinel.
      es.shutdown();
    }
  }

  private volatile boolean mIsRunning;

  public void setIsRunning(boolean isRunning) {
    mIsRunning = isRunning;
  }

  public boolean isRunning() {
    return mIsRunning;
  }

  @Override
  public void run() {

    try {
      while (isRunning()) {
        // <editor-fold defaultstate="collapsed" desc="1.解码线程从队列从不停止消费 增加一个手段来停止线程">
        AvData avData = mBlockingQueue.take();
        // 中断线程
        if (avData.isGentleInterrupt()) {
          // The sentinel ends the loop, and the finally block then frees the decoder and its
          // buffers.
          setIsRunning(false);
          continue;
        }
        // </editor-fold>
        if (avData == null) {
          continue;
        }
        // Frames that arrive before any decoder exists are dropped.
        if (mDecoder == null) {
          continue;
        }
        // Rebuilds the decoder when compareAndSetType flagged a new type or when the decoder
        // reports it can no longer be used.
        if (mTypeChanged || !mDecoder.canUse()) {
          mTypeChanged = false;
          destoryDecode(mDecoder);
          mDecoder = obtainNewDecode(mIntoType, mOutType);
        }
        // <editor-fold defaultstate="collapsed" desc="2.不需要每次都重写分配buffer，而是保证buffer的体积要大于数据的大小，尽量减少GC">
        mPreDecodeBuffer = checkAndAdjustBufferSize(mPreDecodeBuffer, avData.getSize(), false);
        // The buffer comes back rewound or newly allocated with at least the frame's capacity, so
        // put writes from position 0; a 150000-byte frame replaces a 100000-byte buffer, which is
        // freed through the decoder.
        mPreDecodeBuffer.put(avData.getData());
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="3.处理与解码器是否能够消费i帧直接相关的情况">
        if (avData.getType() == 1) {

          // Every type 1 frame gets a fresh decoder, which is fed the same buffer until it reports
          // a ready frame, at most 10 times, so a frame that never decodes does not hold the thread.
          destoryDecode(mDecoder);
          mDecoder = obtainNewDecode(mIntoType, mOutType);
          // 设置为每次到i帧必消费，而且使用直接buffer，减少数据拷贝的过程
          for (int tries = 0; tries < 10 && !mDecoder.isFrameReady(); tries++) {
            mDecoder.consumeNalUnitsFromDirectBuffer(
                mPreDecodeBuffer,
                avData.getSize(),
                avData.getTime_stamp(),
                avData.getKey_frame() == 1);
          }
        } else {
          mDecoder.consumeNalUnitsFromDirectBuffer(
              mPreDecodeBuffer,
              avData.getSize(),
              avData.getTime_stamp(),
              avData.getKey_frame() == 1);


        }
        //</editor-fold>

        // <editor-fold defaultstate="collapsed" desc="4.处理数据被消费之后，取出顺利解码的YUV数据编码成AVData 通过接口返回">
        if (mDecoder.isFrameReady()) {
          int width = mDecoder.getWidth();
          int height = mDecoder.getHeight();
          // 分辨率切换时不处理数据
          if (width == -1 || height == -1) {
            continue;
          }

          // On a size change, the old YUV copy is freed here and reallocated below for the new
          // size.
          if ((mWidth != width || mHeight != height) && mYuvCopyBuffer != null) {
            mDecoder.freeDecodeBuffer(mYuvCopyBuffer);
            mYuvCopyBuffer = null;
          }
          // The output buffer is allocated on the first picture and on every size change, sized by
          // getOutputByteSize; otherwise it is rewound so the next picture overwrites it from the
          // start.
          if (mDecodedContentBuffer == null || mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;
            int decodeSize = mDecoder.getOutputByteSize();
            if (decodeSize == -1) {
              continue;
            }
            mDecodedContentBuffer = mDecoder.allocDecodeBuffer(decodeSize);//MALLOC
            mBufferOffset = 0;
            mDecoder.changeResolution();
          } else {
            mDecodedContentBuffer.rewind();
          }
          if (mYuvCopyBuffer == null) {
            // Sized for a 4:2:0 picture, width * height * 3 / 2, with the 100000-byte floor:
            // 640x480 gives 460800 bytes, while 160x120 gives 28800, which is raised to 100000.
            mYuvCopyBuffer = checkAndAdjustBufferSize(mYuvCopyBuffer, mWidth * mHeight * 3 / 2, false);
          }
          // Writes the picture into both buffers; a result of -1 skips the callback for this
          // frame.
          long result = mDecoder.decodeFrameToDirectBuffer(mDecodedContentBuffer, mBufferOffset,
              mYuvCopyBuffer, 0);
          if (result != -1) {


            // Only record type 1 takes YUV from this loop; the copy into a heap buffer supplies
            // the array that writeVideoData takes, and the rewind lets mYuvCopyBuffer be reused
            // later.
            if (mIsRecording && mRecordType == 1) {
              // 录制视频数据
              mYuvTransBuffer = checkAndAdjustBufferSize(mYuvTransBuffer, mYuvCopyBuffer.capacity(),true);
              mYuvTransBuffer.put(mYuvCopyBuffer);
              mYuvCopyBuffer.rewind();
              mDecoder.writeVideoData(mYuvTransBuffer.array());
            }

            // The callback receives this reused heap buffer rather than the decoder's buffer, and
            // the next picture overwrites it, so a listener that keeps the data must copy it.
            mTransBuffer = checkAndAdjustBufferSize(mTransBuffer, mDecodedContentBuffer.capacity(), true);
            mTransBuffer.put(mDecodedContentBuffer);
            if (mDecodedDataCallback != null) {
              mDecodedDataCallback
                  .onDecodedData(mChannelNo, avData.getTime_stamp(), mIntoType, mOutType,
                      mTransBuffer, mWidth, mHeight);
              mPerDecodeTime = System.currentTimeMillis();
            }
          }
        }
        //</editor-fold>

      }
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {

      // Runs after both the sentinel exit and an interrupt, so decoder memory is released on the
      // worker thread.
      releaseDecode();
    }


  }

  private void releaseDecode() {
    if (mPreDecodeBuffer != null) {
      mPreDecodeBuffer.rewind();
      // Buffers from allocDecodeBuffer go back through freeDecodeBuffer before the decoder is
      // destroyed below; the heap transfer buffer is only dropped.
      mDecoder.freeDecodeBuffer(mPreDecodeBuffer);
      mPreDecodeBuffer = null;
    }
    if (mDecodedContentBuffer != null) {
      mDecodedContentBuffer.rewind();
      mDecoder.freeDecodeBuffer(mDecodedContentBuffer);
      mDecodedContentBuffer = null;
    }
    if (mYuvCopyBuffer != null) {
      mDecoder.freeDecodeBuffer(mYuvCopyBuffer);
      mYuvCopyBuffer = null;
    }

    if (mTransBuffer != null) {
      mTransBuffer = null;
      System.gc();
    }

    if (mDecoder != null) {
      mDecoder.destroy();
    }
    if (mBlockingQueue != null) {
      mBlockingQueue.clear();
    }
    if (mDecodedContentBuffer != null) {
      mDecodedContentBuffer.clear();
      mDecodedContentBuffer = null;
    }

  }

  private final Object mLock = new Object();

  @Override
  public void onDistributeAvData(String devicId, AvData avData) {
    synchronized (mLock) {
      compareAndSetType(avData.getData_code().intVal(), mOutType);
      if (null != mBlockingQueue) {
        try {
          // put blocks while the queue is full, which holds the caller back to the decoding pace.
          mBlockingQueue.put(avData);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

  }

  @Override
  public void release() {
    stop();
  }

  @Override
  public void onStartRecord(String filePath, int channel, OnRecordInitResultCallback callback) {
    if (!mIsRecording) {
      // Recording needs a known picture size, so it fails until at least one frame has decoded.
      if (mWidth == -1 || mHeight == -1) {
        if (callback != null) {
          callback.onRecordInitFailure();
        }
        return;
      }
      // Holds up to 50 audio frames, and onAudioDataReceive drops frames once it is full.
      mRecordAudioQueue = new ArrayBlockingQueue<>(50);
      if (mDecoder != null && mDecoder.canUse()) {
        mRecordType = mDecoder
            .startRecordv(filePath, 20, mSampleRate, mChannel, mSampleBit, mWidth, mHeight);
        Log.e("dwj",
            "sampleRate = " + mSampleRate + "; channel = " + mChannel + "; samplebit = " + mSampleBit);
        // 写一个第一帧
        mYuvTransBuffer = checkAndAdjustBufferSize(mYuvTransBuffer, mYuvCopyBuffer.capacity(),true);
        // The first video frame written is the last decoded picture still held in mYuvCopyBuffer.
        mYuvTransBuffer.put(mYuvCopyBuffer);
        mYuvCopyBuffer.rewind();
        mDecoder.writeVideoData(mYuvTransBuffer.array());
        startAudioRecordThread();
      }
      mIsRecording = true;
    }
    // The success callback runs on every path past the size check, including when recording was
    // already active.
    if (callback != null) {
      callback.onRecordInitSucess();
    }

  }

  @Override
  public void onStopRecord() {
    if (mIsRecording) {
      // Clearing the flag lets the audio thread leave its loop within one 30 ms poll.
      mIsRecording = false;
      mRecordAudioQueue.clear();
      mRecordAudioQueue = null;
      if (mDecoder != null && mDecoder.canUse()) {
        mDecoder.stopRecordv();
        mReadAudioThread = null;
      }
      if (mYuvTransBuffer != null) {
        mYuvTransBuffer = null;
      }
      mRecordType = 0;
    }
  }

  @Override
  public void onAudioDataReceive(String devId, MsgType msgType, AvData avData) {
    if (mIsRecording && mDecoder != null && mDecoder.canUse() && mRecordAudioQueue != null) {
      // 写音频数据
      try {
        // A zero timeout makes this a non-blocking offer, so audio that arrives while the queue is
        // full is dropped instead of stalling the caller.
        mRecordAudioQueue.offer(avData, 0, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  private void startAudioRecordThread() {
    mReadAudioThread = new Thread(new Runnable() {
      @Override
      public void run() {
        while (mIsRecording) {
          if (mRecordAudioQueue != null) {
            try {
              // The 30 ms timeout makes the loop recheck mIsRecording at least that often, so the
              // thread ends soon after onStopRecord.
              AvData avData = mRecordAudioQueue.poll(30, TimeUnit.MILLISECONDS);
              if (avData == null) {
                continue;
              }
              if (mDecoder == null || !mDecoder.canUse() || !mIsRecording) {
                continue;
              }
              mDecoder.writeAudioDatav(avData.getData());
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
      }
    });
    mReadAudioThread.start();
  }


  /**
   * Reuses a buffer with enough capacity after rewinding it. Otherwise it allocates one of exactly
   * size, or at least DEFAULT_BUFFER_SIZE when starting from null. A true flag gives a heap buffer
   * whose array() can be passed on; false gives a decoder-allocated buffer, and an outgrown one is
   * freed through the decoder first.
   */
  private ByteBuffer checkAndAdjustBufferSize(ByteBuffer buffer,
      int size, boolean isAudio) {
    if (null == buffer) {
      if (size < DEFAULT_BUFFER_SIZE) {
        size = DEFAULT_BUFFER_SIZE;
      }
      return isAudio ? ByteBuffer.allocate(size) : mDecoder.allocDecodeBuffer(size);
    }
    if (buffer.capacity() < size) {
      if (isAudio) {
        return ByteBuffer.allocate(size);
      } else {
        if (null != mDecoder) {
          mDecoder.freeDecodeBuffer(buffer);
        }
        return mDecoder.allocDecodeBuffer(size);
      }

    }
    buffer.rewind();
    return buffer;
  }

  /**
   * Appends msg and a newline to a fixed log file on external storage, creating the file first if
   * it is absent; errors are only printed.
   */
  private static void writeFile(String msg) {

    String path = Environment.getExternalStorageDirectory()
        + File.separator + "Huawei"
        + File.separator + "SmartHome"
        + File.separator + "pluginDecode.log";
    File file = new File(path);
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    FileWriter fileOutputStream;
    try {
      fileOutputStream = new FileWriter(path, true);
      fileOutputStream.append(msg);
      fileOutputStream.append("\n");
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }
}
