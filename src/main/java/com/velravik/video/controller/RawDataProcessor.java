/*
 * Routes a device's raw SDK audio and video through per-channel decoding. The two callback objects
 * filter incoming packets by device id, feed the traffic and low-frame-rate monitors, and pass
 * each packet to the channel's DistributeController. start() builds each controller together with
 * a DecoderHelper, and decoded frames return through onDecodedData to every registered listener. A
 * custom video or audio callback, when set, replaces that whole path for its stream. Routing,
 * pause/resume and recording only reach a channel after start() has created its controller, and
 * stop() stops and removes every controller.
 */
package com.velravik.video.controller;

import android.content.Context;
import android.util.Log;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.callback.OnRecordCmdCallback;
import com.velravik.video.callback.OnRecordInitResultCallback;
import com.velravik.video.constant.Category;
import com.velravik.video.decode.DecoderHelper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频原始数据监听处理器.<br>
 * 当要插入一些处理(如录像、低帧率监测，解码出帧等）到接收数据回调，可以使用此类
 * <br>
 * 可统计流量信息，监测低帧率
 */
public class RawDataProcessor implements OnDecodedDataCallback {
    /* default */ String mDeviceId;
    /* default */ Category mCategory;
    /* default */ int[] mChannels;
    /**
     * Kept so start() can build a DecoderHelper for each channel it adds.
     */
    private Context mContext;
    /* default */ TrafficMonitorHelper mTrafficMonitorHelper;
    /* default */ LowFrameRateMonitorHelper mLowFrameRateMonitorHelper;
    /* default */ ConcurrentHashMap<Integer, DistributeController> mDistributeController = new ConcurrentHashMap<>();
    private int mAudioSampleRate;
    private int mAudioChannel;
    private int mAudioSampleBit;
    private boolean mIsFishDev = false; //判断是否鱼眼摄像头
    /**
     * Created on the first listener registration. Copy-on-write lets onDecodedData iterate while
     * listeners are added or removed.
     */
    private CopyOnWriteArrayList<OnFigureOutFrameListener> mOnFigureOutFrameListenerList;
    /* default */ boolean mIsNvrOrDvr = false; //是否为NVR/DVR设备
    /* default */ OnVideoDataCallback mCustomVideoDataCallback;
    /* default */ OnAudioDataCallback mCustomAudioDataCallbakc;
    /**
     * 原始数据监听回调
     */
    private OnVideoDataCallback mVideoRawDataCallback = new OnVideoDataCallback() {
        // Entry point for SDK video packets. Register the object from getVideoRawDataCallback()
        // with the SDK.
        @Override
        public void onRecieve(String deviceId, MsgType type, AvData data) {
            // A custom callback takes over completely: no traffic or frame-rate stats and no
            // decoding. It is passed this processor's device id instead of the incoming one.
            if (mCustomVideoDataCallback != null) {
                mCustomVideoDataCallback.onRecieve(mDeviceId, type, data);
            } else {
                // Packets for other devices are ignored.
                if (deviceId.equals(mDeviceId)) {
                    //流量信息监测
                    if (mTrafficMonitorHelper != null) {
                        //流量监测不区分通道，统计的是所有数据的大小
                        mTrafficMonitorHelper.addTrafficStat(System.currentTimeMillis(), data != null ? data.getSize() : 0);
                    }
                    if (mLowFrameRateMonitorHelper != null) {
                        mLowFrameRateMonitorHelper.addFrame(deviceId);
                    }
                    if (mDistributeController != null) {
                        DistributeController mOneChannelController = null;
                        // Example: with mChannels = {3} on a camera, a packet whose ch_no is 0
                        // still goes to controller 3. On NVR/DVR devices, and whenever there are
                        // several channels, the packet's own ch_no selects the controller.
                        if (isOneChannel()) {
                            //单通道时，非NVR/DVR设备按mChannels[0]取通道，NVR/DVR按ch_no取通道
                            if (!mIsNvrOrDvr) {
                                mOneChannelController = mDistributeController.get(mChannels[0]);
                            } else {
                                mOneChannelController = mDistributeController.get(data.getCh_no());
                            }
                        } else {
                            mOneChannelController = mDistributeController.get(data.getCh_no());
                        }
                        // Packets for a channel with no controller, or one that is not running,
                        // are dropped here.
                        if (mOneChannelController != null && mOneChannelController.isRunning()) {
                            mOneChannelController.sendVideoData(data);
                        }
                    }
                }
            }
        }
    };
    private OnAudioDataCallback mAudioDataCallback = new OnAudioDataCallback() {
        @Override
        public void onRecieve(String deviceId, MsgType type, AvData data) {
            // Unlike the video path, the custom audio callback gets the incoming device id.
            if (mCustomAudioDataCallbakc != null) {
                mCustomAudioDataCallbakc.onRecieve(deviceId, type, data);
            } else {
                if (deviceId.equals(mDeviceId)) {
                    // Audio outside live video goes unprocessed to the inserted callback and to
                    // the channel's record-command callback. Live audio goes through AudioProcess
                    // first.
                    if (mCategory != Category.LIVE_VIDEO) {
                        if (mInsertAudioCallback != null) {
                            mInsertAudioCallback.onRecieve(deviceId, type, data);
                        }
                        if (mDistributeController != null) {
                            DistributeController mOneChannelController = null;
                            if (isOneChannel()) {
                                // Audio always uses mChannels[0] when there is one channel, even
                                // on NVR/DVR devices, whereas video switches to ch_no there.
                                mOneChannelController = mDistributeController.get(mChannels[0]);
                            } else {
                                mOneChannelController = mDistributeController.get(data.getCh_no());
                            }
                            if (mOneChannelController != null && mOneChannelController.isRunning()) {
                                // This is the DecoderHelper that start() set as the controller's
                                // record-command callback.
                                OnRecordCmdCallback mOnRecordCmdCallback = mOneChannelController.getOnRecordCmdCallback();
                                if (mOnRecordCmdCallback != null) {
                                    mOnRecordCmdCallback.onAudioDataReceive(deviceId, type, data);
                                }
                            }
                        }
                    } else {
                        // Live audio is dropped when no AudioProcess exists, which happens unless
                        // insertAudioDataCallback ran with LIVE_VIDEO.
                        if (mAudioProcess != null) {
                            // The processed-data callback is installed once, on the first live
                            // packet. It captures that packet's deviceId and type and reuses them
                            // for every later processed packet.
                            if (mAudioProcess.getCallback() == null) {
                                mAudioProcess.setOnAudioDataProcessCallback(new AudioProcess.OnAudioDataProcessed() {
                                    @Override
                                    public void onAudioDataProcessed(AvData data) {
                                        // AudioProcess may deliver null. Skipping it avoids a
                                        // dereference in the channel lookup below.
                                        if (data == null) {
                                            return;
                                        }
                                        //处理后的数据接口
                                        if (mInsertAudioCallback != null) {
                                            mInsertAudioCallback.onRecieve(deviceId, type, data);
                                        }
                                        if (mDistributeController != null) {
                                            DistributeController mOneChannelController = null;
                                            if (isOneChannel()) {
                                                mOneChannelController = mDistributeController.get(mChannels[0]);
                                            } else {
                                                mOneChannelController = mDistributeController.get(data.getCh_no());
                                            }
                                            if (mOneChannelController != null && mOneChannelController.isRunning()) {
                                                OnRecordCmdCallback mOnRecordCmdCallback = mOneChannelController.getOnRecordCmdCallback();
                                                if (mOnRecordCmdCallback != null) {
                                                    mOnRecordCmdCallback.onAudioDataReceive(deviceId, type, data);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                            //处理原始数据
                            mAudioProcess.sendAudioData(data);
                        }
                    }
                }
            }
        }
    };
    /* default */ OnAudioDataCallback mInsertAudioCallback;
    /* default */ AudioProcess mAudioProcess;

    /**
     * Channels must be non-null and, for pause, resume and recording, non-empty, because those
     * methods read mChannels[0].
     */
    public RawDataProcessor(Context context, String deviceId, Category category, int[] channels, boolean isFishDev, boolean isNvrOrDvr) {
        mDeviceId = deviceId;
        mIsNvrOrDvr = isNvrOrDvr;
        mContext = context;
        mCategory = category;
        mChannels = channels;
        mIsFishDev = isFishDev;
        mTrafficMonitorHelper = new TrafficMonitorHelper(context, deviceId);
        mLowFrameRateMonitorHelper = new LowFrameRateMonitorHelper(deviceId);
        // Fixed low-frame-rate settings: alert at 20 lasting 3 and recovery at 30 lasting 3.
        // LowFrameRateMonitorHelper decides how they are evaluated.
        mLowFrameRateMonitorHelper.setAlertLowFrameRate(20);
        mLowFrameRateMonitorHelper.setAlertLastTime(3);
        mLowFrameRateMonitorHelper.setSafeNormalFrameRate(30);
        mLowFrameRateMonitorHelper.setSafeLastTime(3);
    }

    /**
     * 设置音频参数
     */
    public void setAudioParam(int samplerate, int channel, int bit) {
        // Only DecoderHelpers created by a later start() receive these values. Decoders that
        // already exist keep theirs.
        mAudioSampleRate = samplerate;
        mAudioChannel = channel;
        mAudioSampleBit = bit;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public Category getCategory() {
        return mCategory;
    }

    public int[] getChannels() {
        return mChannels;
    }

    /**
     * Null or multi-channel arrays give false.
     */
    public boolean isOneChannel() {
        return mChannels != null && mChannels.length == 1;
    }

    /**
     * Compares the same fields as equals. Channel order matters, so {1,2} and {2,1} differ. The
     * NVR/DVR flag is ignored.
     */
    public boolean isSame(String deviceId, Category category, int[] channels, boolean isFishDev) {
        return deviceId != null &&
                deviceId.equals(mDeviceId) &&
                category == mCategory &&
                Arrays.equals(channels, mChannels) &&
                isFishDev == mIsFishDev;
    }

    /**
     * Reconciles the controller map with mChannels instead of rebuilding it. Example: existing
     * keys {1,2} with mChannels {2,3} stops and removes 1, keeps 2 untouched and creates 3.
     */
    public void start() {
        if (mDistributeController != null) {
            //先清除已经不需要的数据
            for (Integer key : mDistributeController.keySet()) {
                int i = key;
                boolean isFind = false;
                for (int channel : mChannels) {
                    if (i == channel) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    mDistributeController.remove(i).stop();
                }
            }
            for (int mChannel : mChannels) {
                if (!mDistributeController.containsKey(mChannel)) {
                    DistributeController mOneChannelController = new DistributeController(mDeviceId, mChannel);
                    // MP4 transcoding asks the controller never to drop data.
                    if (mCategory == Category.MP4_TRANS) {
                        mOneChannelController.setNeverNotDrop(true);
                    }
                    DecoderHelper rec = new DecoderHelper(mContext, mChannel);
                    // Decoded frames come back to onDecodedData on this object.
                    rec.setOnDecodedDataCallback(this);
                    // Fisheye devices request output type 0, all others type 2.
                    rec.setOutType(mIsFishDev ? 0 : 2);
                    rec.setAudioParam(mAudioSampleRate, mAudioChannel, mAudioSampleBit);
                    // One DecoderHelper is both the distribution target and the record-command
                    // target, so video, recorded audio and record commands for a channel all reach
                    // the same decoder.
                    mOneChannelController.setDistributeCallback(rec);
                    mOneChannelController.setOnRecordCmdCallback(rec);
                    // Speed limiting applies to every category except live video.
                    mOneChannelController.setIslimitSpeed(mCategory != Category.LIVE_VIDEO);
                    mDistributeController.put(mChannel, mOneChannelController);
                    // The controller is started before its decoder.
                    mOneChannelController.start();
                    rec.start();
                }
            }
        }
    }

    public void pause() {
        if (mDistributeController != null) {
            // Pause and resume act only on the first channel's controller.
            DistributeController mOneChannelController = mDistributeController.get(mChannels[0]);
            if (mOneChannelController != null) {
                mOneChannelController.pause();
            }
        }
    }

    public void resume() {
        if (mDistributeController != null) {
            DistributeController mOneChannelController = mDistributeController.get(mChannels[0]);
            if (mOneChannelController != null) {
                mOneChannelController.resume();
            }
        }
    }

    public void stop() {
        if (mDistributeController != null) {
            //停止并清除所有通道
            for (Integer key : mDistributeController.keySet()) {
                // Each controller is stopped as it is removed. clear() afterwards empties the map
                // even if entries were added during the loop.
                mDistributeController.remove(key).stop();
            }
            mDistributeController.clear();
        }
    }

    public void startRecord(String filePath, OnRecordInitResultCallback callback) {
        if (mDistributeController != null) {
            // Recording targets only the first channel and uses that controller's video fps.
            DistributeController mOneChannelController = mDistributeController.get(mChannels[0]);
            if (mOneChannelController != null) {
                OnRecordCmdCallback mOnRecordCmdCallback = mOneChannelController.getOnRecordCmdCallback();
                if (mOnRecordCmdCallback != null) {
                    mOnRecordCmdCallback.onStartRecord(filePath, mOneChannelController.getVideoFps(), callback);
                }
            }
        }
    }

    public void stopRecord() {
        if (mDistributeController != null) {
            DistributeController mOneChannelController = mDistributeController.get(mChannels[0]);
            if (mOneChannelController != null) {
                OnRecordCmdCallback mOnRecordCmdCallback = mOneChannelController.getOnRecordCmdCallback();
                if (mOnRecordCmdCallback != null) {
                    mOnRecordCmdCallback.onStopRecord();
                }
            }
        }
    }

    /**
     * 获取当前流量
     */
    public String getCurrentTraffic() {
        if (mTrafficMonitorHelper != null) {
            // Reports the per-second rate as a formatted string.
            return mTrafficMonitorHelper.getPrettyTrafficStat(TrafficMonitor.Unit.SECOND);
        }
        return "0B/S";
    }

    /**
     * 注册解码出帧后的回调
     */
    public void registOnFigureOutFrameListener(OnFigureOutFrameListener listener) {
        if (mOnFigureOutFrameListenerList == null) {
            mOnFigureOutFrameListenerList = new CopyOnWriteArrayList<>();
        }
        // Duplicate registrations are ignored, so one unregister removes a listener.
        if (!mOnFigureOutFrameListenerList.contains(listener)) {
            mOnFigureOutFrameListenerList.add(listener);
        }
        Log.e("DevicePlayHelper", "registOnFigureOutFrameListener , device ID = " + mDeviceId + "; mOnFigureOutFrameListenerList size = " + mOnFigureOutFrameListenerList.size());
    }

    public void unregistOnFigureOutFrameListener(OnFigureOutFrameListener listener) {
        if (mOnFigureOutFrameListenerList != null) {
            mOnFigureOutFrameListenerList.remove(listener);
            Log.e("DevicePlayHelper", "unregistOnFigureOutFrameListener , device ID = " + mDeviceId + "; mOnFigureOutFrameListenerList size = " + mOnFigureOutFrameListenerList.size());
        }
    }

    /**
     * Only one low-frame-rate listener is kept; a new one replaces the old.
     */
    public void registOnLowFrameRateListener(LowFrameRateMonitorHelper.OnLowFrameRateListener listener) {
        if (mLowFrameRateMonitorHelper != null) {
            mLowFrameRateMonitorHelper.setOnLowFrameRateListener(listener);
        }
    }

    public void unregistOnLowFrameRateListener() {
        if (mLowFrameRateMonitorHelper != null) {
            mLowFrameRateMonitorHelper.setOnLowFrameRateListener(null);
        }
    }

    public void registTrafficMonitor(TrafficMonitorHelper.OnTrafficMonitorListener listener) {
        if (mTrafficMonitorHelper != null) {
            // Monitoring is keyed by this processor's device id.
            mTrafficMonitorHelper.startMonitor(mDeviceId, listener);
        }
    }

    public void unregistTrafficMonitor() {
        if (mTrafficMonitorHelper != null) {
            mTrafficMonitorHelper.stopMonitor(mDeviceId);
        }
    }

    /**
     * Clears only the decoded-frame listeners. The low-frame-rate listener and traffic monitoring
     * stay active.
     */
    public void unregistAll() {
        if (mOnFigureOutFrameListenerList != null) {
            mOnFigureOutFrameListenerList.clear();
        }
    }

    public synchronized OnVideoDataCallback getVideoRawDataCallback() {
        return mVideoRawDataCallback;
    }

    /**
     * These setters switch the packet callbacks between the built-in routing and full
     * pass-through. Removing one restores the built-in path.
     */
    public synchronized void setCustomVideoRawDataCallback(OnVideoDataCallback callback) {
        mCustomVideoDataCallback = callback;
    }

    public synchronized void removeCustomVideoRawDataCallback() {
        mCustomVideoDataCallback = null;
    }

    public synchronized void setCustomAudioDataCallback(OnAudioDataCallback callback) {
        mCustomAudioDataCallbakc = callback;
    }

    public synchronized void removeCustomAudioDataCallback() {
        mCustomAudioDataCallbakc = null;
    }

    public OnAudioDataCallback getAudioDataCallback() {
        return mAudioDataCallback;
    }

    /**
     * 插入音频原始数据回调来进行数据处理，传入null则取消之前的设置
     */
    public void insertAudioDataCallback(Category category, int sampleRate, OnAudioDataCallback insertAudioCallback) {
        //如果是要取消之前的设置
        if (insertAudioCallback == null) {
            if (mAudioProcess != null) {
                mAudioProcess.stop();
            }
            mAudioProcess = null;
        } else {
            if (insertAudioCallback != mInsertAudioCallback) {
                //回调变化时停止之前的音频处理
                if (mAudioProcess != null) {
                    mAudioProcess.stop();
                }
                //直播视频的音频经AudioProcess处理后再分发
                if (category == Category.LIVE_VIDEO) {
                    mAudioProcess = new AudioProcess();
                    // A fresh process has no output callback. The first live audio packet installs
                    // it.
                    mAudioProcess.setDropOldData(true);
                    mAudioProcess.setSampleRate(sampleRate);
                    mAudioProcess.start();
                }
            }
        }
        this.mInsertAudioCallback = insertAudioCallback;
    }

    /**
     * 解码出帧后的回调
     */
    @Override
    public synchronized void onDecodedData(int channel, long timeStamp, int width, int height, ByteBuffer buffer, int format, int size) {
        if (mOnFigureOutFrameListenerList != null) {
            for (OnFigureOutFrameListener callback : mOnFigureOutFrameListenerList) {
                callback.onFigureOutFrame(mDeviceId, channel, width, height, buffer, timeStamp, format, size);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof RawDataProcessor) {
            RawDataProcessor tmp = (RawDataProcessor) obj;
            // Same fields as isSame. A null device id on the other object never matches.
            return Arrays.equals(tmp.mChannels, mChannels) &&
                    tmp.mCategory == mCategory &&
                    tmp.mDeviceId != null &&
                    tmp.mDeviceId.equals(mDeviceId) &&
                    tmp.mIsFishDev == mIsFishDev;
        }
        return false;
    }

}
