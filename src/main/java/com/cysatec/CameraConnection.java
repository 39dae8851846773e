/*
 * Runs one camera session: it connects through the p4p client on a background thread, takes video
 * and audio packets from callback relays, and plays, records and talks back. Incoming packets are
 * wrapped as PacketHeader objects and pushed into two FrameQueues. VideoDecodeThread drains the
 * video queue into a SurfaceDecoder and a GLView, pacing frames against the audio clock.
 * AudioPlayThread decodes G.726 or AAC audio, plays it on an AudioTrack, hands blocks to the
 * talk-back output path through audioQueue and feeds the Mp4Recorder. AudioSendThread captures
 * microphone audio, optionally reshapes it, encodes it as G.726 and sends it on the session. The
 * state flags are plain fields that the caller and these worker threads all read and write, and
 * sessionId is only meaningful once ConnectThread has finished p4p_client_start.
 */
package com.cysatec;

import ObteLor.Data.HTInt;
import ObteLor.Data.HTLong;
import ObteLor.Media.MediaProcThread;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.BoxBell;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.ByteUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;

import com.cysatec.callback.AudioFrameListener;
import com.cysatec.callback.DeviceStateCallbackRelay;
import com.cysatec.callback.FrameCallback;
import com.cysatec.callback.FrameCallbackRelay;
import com.cysatec.callback.FrameInfoCallbackRelay;
import com.cysatec.callback.LoginListener;
import com.cysatec.callback.StateListener;
import com.cysatec.callback.StreamCallbackRelay;
import com.cysatec.callback.StreamDataCallbackRelay;
import com.cysatec.callback.StreamDataExtCallbackRelay;
import com.cysatec.callback.ViewCallback;
import com.cysatec.device.DeviceCommand;
import com.mp4.Mp4Recorder;
import com.ubia.IOTC.AVIOCTRLDEFs;
import com.ubia.IOTC.FdkAACCodec;
import com.ubia.IOTC.Packet;
import com.ubia.g726.G726Codec;
import com.ubia.p4p.UBICAPIs;
import com.ubia.p4p.st_P4PClient;
import com.ubia.vr.GLView;
import com.ubia.vr.SurfaceDecoder;
import com.ubia.vr.VRConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.surina.soundtouch.SoundTouch;

/**
 * Registers itself as listener on the relay singletons when connecting or starting streams. Stream
 * callbacks are filtered by sessionId and login callbacks by uid, so packets for other sessions or
 * devices are ignored.
 */
public final class CameraConnection implements FrameCallback, AudioFrameListener, LoginListener, StateListener {
    /**
     * Null when no decode thread is running. startVideo and startStreaming create it; stopVideo
     * and resetStream stop it and null it.
     */
    private VideoDecodeThread videoThread;
    public GLView glView;
    private ConnectThread connectThread;
    /**
     * Created lazily by the decode thread. It is released and recreated whenever the stream's
     * resolution index changes.
     */
    public SurfaceDecoder surfaceDecoder;
    /**
     * Gates onStreamDataExt: video packets are queued for decoding only while this is true, so the
     * decode thread sees no video until setRecordingOn(true).
     */
    private boolean recordingOn;
    /**
     * While true, both the decode thread and the audio play thread sleep in 5 ms steps and leave
     * their queues untouched.
     */
    public boolean videoPaused;
    /**
     * Set once per stream after the first codec check. stopVideo clears it so the next stream is
     * checked again.
     */
    private boolean h264Checked;
    /**
     * listenOn and videoOn are copied into st_P4PClient at connect time. startAudio sends
     * p4p_client_startaudio only on a false-to-true change of listenOn.
     */
    private boolean listenOn;
    private boolean videoOn;
    private boolean speaking;
    /**
     * Recomputed from the frame type of every decoded video frame, and forced true by
     * startStreaming. Besides marking frames for the recorder, it turns on audio-sync waiting in
     * computeFrameDelay and enables AAC playback.
     */
    private boolean isIFrame;
    /**
     * Becomes true on the first flagged frame after a reset. Until then the decode thread neither
     * records nor renders frames.
     */
    private boolean frameReady;
    /**
     * startRecord opens a new file only while this is false; stopRecord sets it back to false.
     */
    private boolean recordPathSet;
    private boolean frameWaitingKey;
    private AudioPlayThread audioThread;
    private Mp4Recorder recorder;
    private AudioTrack audioTrack;
    private String logTag;
    /**
     * Decoded 480-sample playback blocks, produced by AudioPlayThread and consumed by
     * AudioSendThread's output callback. It is created when AudioPlayThread.run starts, so it is
     * null before that, which is why startSpeak checks for null.
     */
    private LinkedList<short[]> audioQueue;
    private boolean g726Ready;
    /**
     * Time of the last audio frame taken, computed as timestamp * 1000 + duration, the same
     * formula computeFrameDelay uses for video so the two values can be compared.
     */
    long audioTimestamp;
    public int channelIndex;
    /**
     * baseTime is the timestamp of the first recorded G.726 frame. elapsedTime counts 30 ms for
     * each block appended to the recording since then, and the gap-filling logic compares the two.
     */
    private long baseTime;
    private long elapsedTime;
    public int randomId;
    /**
     * recordBuffer accumulates decoded PCM for the recording. recordChunk receives each 2048-byte
     * slice that is handed to the AAC encoder.
     */
    private byte[] recordBuffer;
    private int recordBufferLen;
    private byte[] recordChunk;
    /**
     * Passed to startPlayRecord and requestRecordData, and stored as the index of synthetic frames
     * built in onFrame. resetStream sets it to 8.
     */
    private short audioBits;
    private String password;
    /**
     * Handle returned by p4p_client_start in ConnectThread. It stays 0 until that call returns,
     * and every start/stop and send call passes it.
     */
    private int sessionId;
    private AudioSendThread audioSendThread;
    private ViewCallback viewCallback;
    private Handler mainHandler;
    /**
     * 480 samples of 16-bit PCM, which is 960 bytes and matches speakBuffer and the silence
     * blocks. At the 16 kHz rate used here that is 30 ms, the same frame time given to
     * SetUseAudioInput and added to elapsedTime per block.
     */
    private int frameSamples;
    /**
     * Signal strength on a 0 to 5 scale, parsed from SEI data in video frames by the decode
     * thread.
     */
    public int signalLevel;
    /**
     * Created in AudioSendThread.UserInit; null until talk-back has started once.
     */
    private SoundTouch soundTouch;
    /**
     * 0 means no voice effect. changeSound stores the value even before soundTouch exists, and
     * UserInit applies it later.
     */
    private int soundEffect;
    public String uid;
    /**
     * speakBuffer holds one 960-byte block ready to encode. pendingBytes keeps leftover effect
     * output between calls, and pendingSampleCount holds its length in bytes.
     */
    private byte[] speakBuffer;
    private byte[] pendingBytes;
    private int pendingSampleCount;
    
    public List<BoxBell> boxBells;
    private Context context;
    public boolean audioMuted;
    public boolean isWbox;
    /**
     * videoBuffer is filled by onStreamDataExt and onFrame and drained only by VideoDecodeThread.
     * audioBuffer is filled by onStreamData and drained only by AudioPlayThread.
     */
    private FrameQueue videoBuffer;
    private FrameQueue audioBuffer;
    /**
     * audioBaseTs and audioStartMs anchor the lag estimate in computeFrameDelay. audioDelayDebt
     * carries milliseconds by which earlier frames overran their slot, to be taken off later
     * waits.
     */
    private long audioBaseTs;
    private long audioStartMs;
    private long audioDelayDebt;
    /**
     * Minimum spacing in ms between frames on the non-key-frame paths of computeFrameDelay.
     */
    private int minDelay;
    public DeviceCommand deviceStatus;
    public DeviceInfo deviceInfo;
    /**
     * connected turns true as soon as a connect call starts, before the session exists, and only
     * disconnect clears it. loggedIn turns true when onAudioData accepts a login record.
     */
    public boolean connected = false;
    public boolean loggedIn = false;
    public boolean stopped = true;
    // size of the video being decoded; null until the first frame has given its resolution
    public FrameSize frameSize;
    
    /**
     * Leaves deviceInfo.UID and viewPassword unset, so the caller must fill them before
     * connectLocal or connectWithOptions, which read them. isWbox stays false, so ConnectThread
     * uses the bell device type and net mode 0.
     */
    public CameraConnection(Context context) {
        this.surfaceDecoder = null;
        this.recordingOn = false;
        this.videoPaused = false;
        this.listenOn = true;
        this.videoOn = true;
        this.speaking = false;
        this.frameReady = false;
        this.recorder = new Mp4Recorder();
        this.baseTime = 0L;
        this.elapsedTime = 0L;
        this.randomId = 0;
        this.recordBuffer = new byte[20480];
        this.recordBufferLen = 0;
        this.recordChunk = new byte[2048];
        this.audioMuted = true;
        this.frameSamples = 480;
        this.recordPathSet = false;
        this.connected = false;
        this.loggedIn = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.stopped = true;
        this.logTag = "guo..Device";
        this.soundEffect = 0;
        this.boxBells = new ArrayList<>();
        this.speakBuffer = new byte[960];
        this.audioBaseTs = 0L;
        this.audioStartMs = 0L;
        this.audioDelayDebt = 0L;
        this.minDelay = 20;
        this.videoBuffer = new FrameQueue();
        this.audioBuffer = new FrameQueue();
        this.deviceStatus = new DeviceCommand();
        this.deviceInfo = new DeviceInfo();
        this.context = context;
    }
    
    /**
     * Sets isWbox to true, which makes ConnectThread use UT_DEV_TYPE_WBOX and net mode 1. The
     * session starts with listen and video on.
     */
    public CameraConnection(Context context, String uid, String password) {
        this.surfaceDecoder = null;
        this.recordingOn = false;
        this.videoPaused = false;
        this.listenOn = true;
        this.videoOn = true;
        this.speaking = false;
        this.frameReady = false;
        this.recorder = new Mp4Recorder();
        this.baseTime = 0L;
        this.elapsedTime = 0L;
        this.randomId = 0;
        this.recordBuffer = new byte[20480];
        this.recordBufferLen = 0;
        this.recordChunk = new byte[2048];
        this.audioMuted = true;
        this.frameSamples = 480;
        this.recordPathSet = false;
        this.connected = false;
        this.loggedIn = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.stopped = true;
        this.logTag = "guo..Device";
        this.soundEffect = 0;
        this.boxBells = new ArrayList<>();
        this.speakBuffer = new byte[960];
        this.audioBaseTs = 0L;
        this.audioStartMs = 0L;
        this.audioDelayDebt = 0L;
        this.minDelay = 20;
        this.context = context;
        this.isWbox = true;
        this.uid = uid;
        this.deviceInfo = new DeviceInfo();
        this.deviceInfo.viewPassword = password;
        this.deviceInfo.UID = uid;
        this.deviceStatus = new DeviceCommand();
        this.videoBuffer = new FrameQueue();
        this.audioBuffer = new FrameQueue();
    }
    
    /**
     * Same as the two-string constructor except that isWbox stays false and listenOn and videoOn
     * start false, so the session opens with no audio or video.
     */
    public CameraConnection(Context context, String uid, String password, byte b) {
        this.surfaceDecoder = null;
        this.recordingOn = false;
        this.videoPaused = false;
        this.listenOn = true;
        this.videoOn = true;
        this.speaking = false;
        this.frameReady = false;
        this.recorder = new Mp4Recorder();
        this.baseTime = 0L;
        this.elapsedTime = 0L;
        this.randomId = 0;
        this.recordBuffer = new byte[20480];
        this.recordBufferLen = 0;
        this.recordChunk = new byte[2048];
        this.audioMuted = true;
        this.frameSamples = 480;
        this.recordPathSet = false;
        this.connected = false;
        this.loggedIn = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.stopped = true;
        this.logTag = "guo..Device";
        this.soundEffect = 0;
        this.boxBells = new ArrayList<>();
        this.speakBuffer = new byte[960];
        this.audioBaseTs = 0L;
        this.audioStartMs = 0L;
        this.audioDelayDebt = 0L;
        this.minDelay = 20;
        this.context = context;
        this.listenOn = false;
        this.videoOn = false;
        this.uid = uid;
        this.deviceInfo = new DeviceInfo();
        this.deviceInfo.viewPassword = password;
        this.deviceInfo.UID = uid;
        this.deviceStatus = new DeviceCommand();
        this.videoBuffer = new FrameQueue();
        this.audioBuffer = new FrameQueue();
    }
    
    /**
     * Starts with an empty view password, and with listen and video on.
     */
    public CameraConnection(String uid, Context context) {
        this.surfaceDecoder = null;
        this.recordingOn = false;
        this.videoPaused = false;
        this.listenOn = true;
        this.videoOn = true;
        this.speaking = false;
        this.frameReady = false;
        this.recorder = new Mp4Recorder();
        this.baseTime = 0L;
        this.elapsedTime = 0L;
        this.randomId = 0;
        this.recordBuffer = new byte[20480];
        this.recordBufferLen = 0;
        this.recordChunk = new byte[2048];
        this.audioMuted = true;
        this.frameSamples = 480;
        this.recordPathSet = false;
        this.connected = false;
        this.loggedIn = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.stopped = true;
        this.logTag = "guo..Device";
        this.soundEffect = 0;
        this.boxBells = new ArrayList<>();
        this.speakBuffer = new byte[960];
        this.audioBaseTs = 0L;
        this.audioStartMs = 0L;
        this.audioDelayDebt = 0L;
        this.minDelay = 20;
        this.listenOn = true;
        this.videoOn = true;
        this.uid = uid;
        this.deviceInfo = new DeviceInfo();
        this.deviceInfo.viewPassword = "";
        this.deviceInfo.UID = uid;
        this.deviceStatus = new DeviceCommand();
        this.videoBuffer = new FrameQueue();
        this.audioBuffer = new FrameQueue();
        this.context = context;
    }
    
    /**
     * Tears down any current session, blocks the calling thread for one second, then connects with
     * the given password. connectWithPassword also turns video and listen off for the new session.
     */
    public final void connectWithUid(String password) {
        this.disconnect();
        try {
            Thread.sleep(1000L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.connectWithPassword(password);
    }
    
    /**
     * Same as connectWithUid but reconnects through connectLocal, which keeps the current videoOn
     * and listenOn flags and the stored password.
     */
    public final void connect() {
        this.disconnect();
        try {
            Thread.sleep(1000L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.connectLocal();
    }
    
    /**
     * Dropping pending main-thread posts first stops stale scheduled work from firing against the
     * new session.
     */
    public final void connectLocal() {
        this.mainHandler.removeCallbacksAndMessages((Object)null);
        // connected is set before the thread starts, so repeated calls are ignored until
        // disconnect clears it. Only the stream relay is registered here, not the frame relay.
        if (!this.connected) {
            this.connected = true;
            StreamCallbackRelay.getInstance().setListener(this);
            this.uid = this.deviceInfo.UID;
            this.password = this.deviceInfo.viewPassword;
            this.channelIndex = this.deviceInfo.getChannelIndex();
            (this.connectThread = new ConnectThread(this.deviceInfo.UID, "admin", this.deviceInfo.viewPassword)).start();
        }
    }
    
    /**
     * Like connectLocal, but it also registers the frame relay and takes the video and listen
     * flags that ConnectThread will send.
     */
    public final void connectWithOptions(boolean videoOn, boolean listenOn) {
        Log.d("guo..ubic", "开始连接...  uid:" + this.deviceInfo.UID + ",isConnect=" + this.connected);
        this.mainHandler.removeCallbacksAndMessages((Object)null);
        if (!this.connected) {
            this.connected = true;
            StreamCallbackRelay.getInstance().setListener(this);
            FrameCallbackRelay.getInstance().setListener(this);
            this.uid = this.deviceInfo.UID;
            this.password = this.deviceInfo.viewPassword;
            this.videoOn = videoOn;
            this.listenOn = listenOn;
            this.channelIndex = this.deviceInfo.getChannelIndex();
            (this.connectThread = new ConnectThread(this.deviceInfo.UID, "admin", this.deviceInfo.viewPassword)).start();
        }
    }
    
    /**
     * Does not clear main-thread posts. It logs in with the given password while this.password
     * still takes the stored viewPassword.
     */
    public final void connectWithPassword(String password) {
        if (!this.connected) {
            this.connected = true;
            StreamCallbackRelay.getInstance().setListener(this);
            FrameCallbackRelay.getInstance().setListener(this);
            this.uid = this.deviceInfo.UID;
            this.password = this.deviceInfo.viewPassword;
            this.videoOn = false;
            this.listenOn = false;
            this.channelIndex = this.deviceInfo.getChannelIndex();
            (this.connectThread = new ConnectThread(this.deviceInfo.UID, "admin", password)).start();
        }
    }
    
    /**
     * stopped is set even when not connected, which makes computeFrameDelay drain backlogs without
     * waiting.
     */
    public final void disconnect() {
        this.stopped = true;
        if (this.connected) {
            // Because connected is cleared before stopVideo runs, stopVideo skips its
            // p4p_client_stopvideo call and only stops the worker threads. p4p_client_stop then
            // closes the whole session.
            this.connected = false;
            this.loggedIn = false;
            this.audioMuted = true;
            this.stopped = true;
            this.stopSpeak();
            this.stopVideo();
            Log.d(this.logTag, "停止连接..." + this.uid);
            UBICAPIs.p4p_client_stop(this.uid, this.sessionId);
        }
    }
    
    /**
     * The decode thread is created only once; later calls just resend the start request.
     * startAudio is called with the current mute state, so playback stays muted or unmuted as
     * before.
     */
    public final void startVideo(int channel) {
        if (this.videoThread == null) {
            this.channelIndex = channel;
            StreamDataExtCallbackRelay.getInstance().setListener(this);
            (this.videoThread = new VideoDecodeThread()).start();
        }
        this.startAudio(this.audioMuted);
        Log.d(this.logTag, "开启视频");
        // The request is sent only while connected. The flags below are set either way, so a
        // session that connects later starts with video on.
        if (this.connected) {
            Log.d(this.logTag, "开启视频:isConnected=" + this.connected);
            UBICAPIs.p4p_client_startvideo(this.uid, this.sessionId, 0, channel, 1);
        }
        this.videoPaused = false;
        this.videoOn = true;
    }
    
    public final void setRecordingOn(boolean recordingOn) {
        this.recordingOn = recordingOn;
    }
    
    /**
     * listenOn is cleared too, so the next startAudio sends p4p_client_startaudio again. Queues
     * are cleared after each thread is told to stop, dropping frames that arrive during shutdown.
     */
    public final void stopVideo() {
        if (this.connected) {
            Log.d(this.logTag, "停止视频:" + this.sessionId);
            UBICAPIs.p4p_client_stopvideo(this.uid, this.sessionId, 0, this.channelIndex, 1);
        }
        this.videoOn = false;
        this.listenOn = false;
        this.isIFrame = false;
        this.h264Checked = false;
        if (this.videoThread != null) {
            this.videoThread.stopThread();
            this.videoThread = null;
            this.videoBuffer.clearFrames();
        }
        if (this.audioThread != null) {
            this.audioThread.stopEncoder();
            this.audioThread = null;
            this.audioBuffer.clearFrames();
        }
    }
    
    /**
     * sessionId starts at 0, so this check passes even before ConnectThread has set the real
     * session.
     */
    public final void startAudio(boolean audioMuted) {
        this.audioMuted = audioMuted;
        StreamDataCallbackRelay.getInstance().setListener(this);
        if (this.sessionId >= 0 && !this.listenOn) {
            UBICAPIs.p4p_client_startaudio(this.uid, this.sessionId, 0, 0);
            this.listenOn = true;
        }
        // Only one play thread exists at a time; stopVideo or stopEncoder ends it.
        if (this.audioThread == null) {
            (this.audioThread = new AudioPlayThread()).start();
        }
    }
    
    public final void stopAudioBuffer() {
        this.audioBuffer.clearFrames();
    }
    
    /**
     * Clearing audioQueue drops playback blocks decoded before talking began, so the output
     * callback does not replay them. startspeak is sent only on the first call after speaking was
     * false.
     */
    public final void startSpeak() {
        if (this.audioSendThread == null) {
            (this.audioSendThread = new AudioSendThread(this.context)).start();
        }
        if (!this.speaking) {
            if (this.audioQueue != null) {
                this.audioQueue.clear();
            }
            UBICAPIs.p4p_client_startspeak(this.uid, this.sessionId, 0);
            this.speaking = true;
        }
    }
    
    public final void stopSpeak() {
        if (this.audioSendThread != null) {
            this.audioSendThread.stopSend();
            this.audioSendThread = null;
        }
        // stopspeak is sent only if talk-back was actually started, so calling this twice sends it
        // once.
        if (this.sessionId >= 0 && this.speaking) {
            UBICAPIs.p4p_client_stopspeak(this.uid, this.sessionId, 0);
            this.speaking = false;
        }
    }
    
    /**
     * Mutes playback so UserWriteAudioOutputFrame mutes the output device while talking.
     * startspeak is sent only when a new send thread is created, so repeated presses do not resend
     * it.
     */
    public final void startSpeakPush() {
        this.speaking = true;
        this.audioMuted = true;
        if (this.audioQueue != null) {
            this.audioQueue.clear();
        }
        if (this.audioSendThread == null) {
            (this.audioSendThread = new AudioSendThread(this.context)).start();
            UBICAPIs.p4p_client_startspeak(this.uid, this.sessionId, 0);
        }
    }
    
    /**
     * Unlike stopSpeak, this always sends stopspeak and unmutes playback.
     */
    public final void stopSpeakPush() {
        this.speaking = false;
        this.audioMuted = false;
        if (this.audioSendThread != null) {
            this.audioSendThread.stopSend();
            this.audioSendThread = null;
        }
        UBICAPIs.p4p_client_stopspeak(this.uid, this.sessionId, 0);
        this.speaking = false;
    }
    
    public final Bitmap getFrameBitmap() {
        if (this.glView != null) {
            return this.glView.getBitmap();
        }
        return null;
    }
    
    /**
     * Each call resets the PCM buffer, the recorder and the gap-filling clock, so silence padding
     * is measured from the first audio frame of this recording.
     */
    public final void startRecord(int w, int h) {
        final String albumPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon Album/";
        this.recordBuffer = new byte[20480];
        this.recorder = new Mp4Recorder();
        this.recordBufferLen = 0;
        this.baseTime = 0L;
        this.elapsedTime = 0L;
        this.frameReady = false;
        if (!this.recordPathSet) {
            final File file = new File(albumPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!this.recorder.isStarted()) {
                final Date date = new Date();
                final String dateText = new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(date);
                // Negative install mode and hardware package values are clamped to 0, and the
                // clamped hardware value is written back into deviceInfo. With installmode 2 and
                // hardware_pkg -1 the name ends "_2_0_.mp4" after the yyyy-MM-dd_HHmmss stamp.
                int installMode = this.deviceInfo.installmode;
                if (installMode < 0) {
                    installMode = 0;
                }
                if (this.deviceInfo.hardware_pkg < 0) {
                    this.deviceInfo.hardware_pkg = 0;
                }
                final String installModeText = String.format("_%d_", installMode);
                final String hardwareText = String.format("%d_", this.deviceInfo.hardware_pkg);
                // The last argument is 0 for H.264 and 1 otherwise. isIFrame is passed as it
                // stands when recording starts.
                this.recorder.start(file.getAbsolutePath() + "/UCon_" + dateText + installModeText + hardwareText + ".mp4", this.isIFrame, w, h, (this.deviceInfo.isH264 ? 0 : 1));
                Log.e("Thread", "=== recodeHelper recodeHelper.startRecord==");
            }
        }
    }
    
    /**
     * Clearing frameReady makes the decode thread wait for the next flagged frame before it
     * renders or records again.
     */
    public final void stopRecord() {
        this.recordPathSet = false;
        this.frameReady = false;
        this.recorder.stop();
        this.recordBuffer = null;
        this.recordBufferLen = 0;
    }
    
    public final String getRecordPath() {
        return this.recorder.getPath();
    }
    
    /**
     * The effect is stored even when soundTouch is null, and UserInit reapplies it once the object
     * exists. Effect 0 returns without touching soundTouch, so an effect already set stays in
     * place.
     */
    public final void changeSound(int soundEffect) {
        this.soundEffect = soundEffect;
        if (this.soundTouch == null) {
            return;
        }
        switch (soundEffect) {
            case 0: {
                return;
            }
            case 1: {
                this.soundTouch.a(SoundTouch.b);
                return;
            }
            case 2: {
                this.soundTouch.a(SoundTouch.c);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Only the decode thread is stopped. The audio play thread keeps running but with audioMuted
     * set, so it neither plays nor queues blocks.
     */
    public final void resetStream() {
        this.audioBits = 8;
        this.videoOn = false;
        this.audioMuted = true;
        this.audioBuffer.clearFrames();
        this.videoBuffer.clearFrames();
        if (this.videoThread != null) {
            this.videoThread.stopThread();
            this.videoThread = null;
        }
    }
    
    /**
     * Asks the device to stop sending the recording that startStreaming asked for.
     */
    public final void closeEventStream() {
        this.deviceStatus.stopPlayRecord();
    }
    
    /**
     * Forcing isIFrame true turns on audio-sync waiting and AAC playback from the first frame. The
     * queues are cleared after the request is sent, dropping frames left from the previous stream.
     */
    public final void startStreaming(int offset, short audioBits) {
        this.audioBits = audioBits;
        this.videoPaused = false;
        this.isIFrame = true;
        this.frameWaitingKey = false;
        this.audioMuted = false;
        this.frameReady = false;
        if (this.videoThread == null) {
            (this.videoThread = new VideoDecodeThread()).start();
        }
        this.deviceStatus.startPlayRecord(offset, audioBits);
        this.audioBuffer.clearFrames();
        this.videoBuffer.clearFrames();
    }
    
    /**
     * Used to move within a running recording: the queues are cleared before the new data request
     * is sent, and the decode thread keeps running.
     */
    public final void updateStreaming(int offset, short audioBits) {
        this.audioBits = audioBits;
        this.videoPaused = false;
        this.audioBuffer.clearFrames();
        this.videoBuffer.clearFrames();
        this.deviceStatus.requestRecordData(offset, audioBits);
    }
    
    public final void setViewCallback(ViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }
    
    // Returns how long to wait before showing the next video frame, based on audio sync and queue backlog.
    private int computeFrameDelay(final PacketHeader packetHeader, final long presentationTime, final long nowTime) {
        // Frame time uses the same formula as audioTimestamp, so with timestamp 5 and duration 40
        // both sides read 5040.
        final long frameTime = packetHeader.getTimestamp() * 1000L + packetHeader.getDuration();
        // With a slot count of 25 the interval is 40 ms. A slot count of 0 throws
        // ArithmeticException, which the decode loop catches.
        final long frameInterval = 1000 / packetHeader.getSlotCount();
        // Time left in this frame's slot: with interval 40, presentationTime 1000 and now 1030,
        // delay is 10.
        int delay = (int)(frameInterval - (nowTime - presentationTime));
        // While video is ahead of audio by at most 10 ms, it sleeps in 10 ms steps until audio
        // catches up. A lead of more than 10 ms leaves at once without waiting.
        while (frameTime > this.audioTimestamp && this.isIFrame) {
            try {
                if (frameTime - this.audioTimestamp > 10L) {
                    break;
                }
                Thread.sleep(10L);
                continue;
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
                continue;
            }
        }
        // The second loop adds 1 to delay for every 10 ms slept and stops once audio is within 1
        // ms, once video leads by more than 10 ms, or once delay passes 20.
        while (frameTime > this.audioTimestamp + 3L && this.isIFrame) {
            try {
                if (frameTime - this.audioTimestamp > 10L) {
                    break;
                }
                Thread.sleep(10L);
                ++delay;
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (frameTime < this.audioTimestamp + 1L) {
                break;
            }
            if (delay > 20) {
                break;
            }
        }
        // On the key-frame path only the audio wait matters, and negative values are clamped to
        // zero, so -15 becomes 0.
        if (this.isIFrame) {
            int clampedDelay;
            if (delay < 0) {
                clampedDelay = 0;
            }
            else {
                clampedDelay = delay;
            }
            return clampedDelay;
        }
        if (packetHeader == null) {
            return 0;
        }
        // elapsed is measured from the packet's presentation time, so a frame that sat in the
        // queue has less left to wait.
        final int elapsed = (int)(nowTime - presentationTime);
        final int remaining = 1000 / packetHeader.getSlotCount() - elapsed;
        // A backlog of 100 or more frames skips all pacing except the minDelay floor.
        if (this.videoBuffer.getSize() < 100) {
            final int size = this.videoBuffer.getSize();
            // After disconnect, any queue of more than one frame is drained without waiting.
            if (this.stopped && size > 1) {
                return 0;
            }
            int adjustedDelay = remaining;
            // The longer the backlog, the shorter the wait
            if (size > 5) {
                if (size < 10) {
                    // With slot count 25 (interval 40) and elapsed 10, remaining is 30. A queue of
                    // 12 frames takes off 50 percent of 40, giving 10.
                    adjustedDelay = (int)(remaining - 1000 / packetHeader.getSlotCount() * 0.3);
                }
                else if (size < 15) {
                    adjustedDelay = (int)(remaining - 1000 / packetHeader.getSlotCount() * 0.5);
                }
                else if (size < 25) {
                    adjustedDelay = (int)(remaining - 1000 / packetHeader.getSlotCount() * 0.6);
                }
                else if (size < 30) {
                    adjustedDelay = (int)(remaining - 1000 / packetHeader.getSlotCount() * 0.7);
                }
                else {
                    adjustedDelay = (int)(remaining - 1000 / packetHeader.getSlotCount() * 0.9);
                }
            }
            // If the adjusted slot is already used up, only the minDelay floor applies: elapsed 12
            // returns 8, elapsed 25 returns 0.
            if (adjustedDelay < 0) {
                if (elapsed >= this.minDelay) {
                    return 0;
                }
                return this.minDelay - elapsed;
            }
            else {
                // Compares stream time since the first flagged frame with wall time since
                // audioStartMs. If audioStartMs is still 0, the clock starts now and lag is 0.
                final long streamTime = packetHeader.getTimestamp() - this.audioBaseTs;
                long playTime;
                if (this.audioStartMs == 0L) {
                    this.audioStartMs = System.currentTimeMillis();
                    playTime = 0L;
                }
                else {
                    playTime = System.currentTimeMillis() - this.audioStartMs;
                }
                // Lag is in whole seconds after integer division and never negative: a gap of 2500
                // gives 2.
                final int rawLag = (int)((playTime - streamTime) / 1000L);
                int lag;
                if (rawLag < 0) {
                    lag = 0;
                }
                else {
                    lag = rawLag;
                }
                if (this.isIFrame) {
                    lag = 0;
                }
                // A frame that overran its slot adds the overrun to the debt. With interval 40 and
                // elapsed 55, the debt grows by 15 and the method returns 0, because 55 exceeds
                // minDelay.
                if (elapsed > frameInterval) {
                    this.audioDelayDebt += elapsed - frameInterval;
                    if (elapsed >= this.minDelay) {
                        return 0;
                    }
                    return this.minDelay - elapsed;
                }
                else {
                    // Pays the debt from this frame's wait: adjusted 25 minus debt 15 leaves 10
                    // and clears the debt. Adjusted 10 minus debt 15 leaves a debt of 5 and only
                    // the minDelay floor is waited.
                    final long delayAfterDebt = adjustedDelay - this.audioDelayDebt;
                    this.audioDelayDebt = 0L;
                    if (delayAfterDebt < 0L) {
                        this.audioDelayDebt = -delayAfterDebt;
                        if (elapsed < this.minDelay) {
                            return this.minDelay - elapsed;
                        }
                        return 0;
                    }
                    else {
                        // Every second of lag shortens the wait by 10 percent: 30 with lag 2
                        // becomes 24. The floor then raises the total to minDelay, so elapsed 5
                        // plus 24 returns 24, while elapsed 5 plus 10 returns 15.
                        final int scaledDelay = (int)(delayAfterDebt - delayAfterDebt * lag * 0.1);
                        if (elapsed + scaledDelay < this.minDelay) {
                            return this.minDelay - elapsed;
                        }
                        return scaledDelay;
                    }
                }
            }
        }
        else {
            // Large backlog: wait only until minDelay has passed since presentation.
            if (elapsed >= this.minDelay) {
                return 0;
            }
            return this.minDelay - elapsed;
        }
    }
    
    public final Mp4Recorder getRecorder() {
        return this.recorder;
    }
    
    /**
     * The random ID is cached process-wide per uid in UbiaApplication.randomIDMap. On a miss it
     * polls p4p_client_randomID in a tight loop until the result is non-zero or connected goes
     * false. A zero result is not cached, so the next connect tries again.
     */
    public final void cacheRandomId(final String deviceUid) {
        try {
            if (UbiaApplication.randomIDMap.get(deviceUid) == null) {
                this.randomId = UBICAPIs.p4p_client_randomID(deviceUid);
                while (this.randomId == 0 && this.connected) {
                    this.randomId = UBICAPIs.p4p_client_randomID(deviceUid);
                }
                if (this.randomId != 0) {
                    UbiaApplication.randomIDMap.put(deviceUid, this.randomId);
                }
            }
            else {
                this.randomId = UbiaApplication.randomIDMap.get(deviceUid).intValue();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // Expands the device's capability bit mask into the DeviceInfo flags.
    public final void parseFunctionBits(final int functionBits) {
        // Bit i sets function[i] for all 32 bits. For example 0x00010004 sets function[16] and
        // function[2], which gives workMode 1 and ptz 1 below.
        for (int i = 31; i >= 0; --i) {
            if ((functionBits >> i & 0x1) == 0x1) {
                this.deviceInfo.function[i] = 1;
            }
            else {
                this.deviceInfo.function[i] = 0;
            }
        }
        if (this.deviceInfo.function[16] == 1) {
            this.deviceInfo.workMode = 1;
        }
        else {
            this.deviceInfo.workMode = 0;
        }
        if (this.deviceInfo.function[15] == 1) {
            this.deviceInfo.noTalk = 1;
        }
        else {
            this.deviceInfo.noTalk = 0;
        }
        if (this.deviceInfo.function[14] == 1) {
            this.deviceInfo.plugOutDetect = 1;
        }
        else {
            this.deviceInfo.plugOutDetect = 0;
        }
        if (this.deviceInfo.function[13] == 1) {
            this.deviceInfo.downloadSd = 1;
        }
        else {
            this.deviceInfo.downloadSd = 0;
        }
        if (this.deviceInfo.function[12] == 1) {
            this.deviceInfo.newMagic = 1;
        }
        else {
            this.deviceInfo.newMagic = 0;
        }
        if (this.deviceInfo.function[3] == 1) {
            this.deviceInfo.lock = 1;
        }
        else {
            this.deviceInfo.lock = 0;
        }
        if (this.deviceInfo.function[2] == 1) {
            this.deviceInfo.ptz = 1;
        }
        else {
            this.deviceInfo.ptz = 0;
        }
        // alexaSupport is only ever set to 1 here and never cleared, so a value from an earlier
        // login stays when the bit or zone no longer qualifies.
        if (this.deviceInfo.function[8] == 1 && this.deviceInfo.zoneid != 0 && this.deviceInfo.zoneid != 4) {
            this.deviceInfo.alexaSupport = 1;
        }
        // This flag is inverted: bit 4 set gives pir 0, and bit 4 clear gives pir 1.
        if (this.deviceInfo.function[4] == 1) {
            this.deviceInfo.pir = 0;
        }
        else {
            this.deviceInfo.pir = 1;
        }
        if (this.deviceInfo.function[9] == 1) {
            this.deviceInfo.defence = 1;
        }
        else {
            this.deviceInfo.defence = 0;
        }
        if (this.deviceInfo.function[10] == 1) {
            this.deviceInfo.wifi = 1;
        }
        else {
            this.deviceInfo.wifi = 0;
        }
        if (this.deviceInfo.function[11] == 1) {
            this.deviceInfo.reset = 1;
        }
        else {
            this.deviceInfo.reset = 0;
        }
    }
    
    @Override
    public final void onAudioFrame(final String userId, final int state) {
        if (userId.equals(this.deviceInfo.UID) && state != 1 && state != 2) {
            DeviceStateCallbackRelay.getInstance().DeviceStateCallbackToUiInterface(userId, state);
        }
    }
    
    @Override
    public final void onAudioData(final String userId, final byte[] data) {
        if (userId.equals(this.uid)) {
            final int functionBits = Packet.byteArrayToInt_Little(data, 96);
            // A function mask of 255 marks a record that is not accepted: the method returns with
            // loggedIn and deviceInfo unchanged.
            if (functionBits == 255) {
                return;
            }
            this.loggedIn = true;
            Log.d("guo..", "function:" + functionBits);
            this.parseFunctionBits(functionBits);
            try {
                this.connected = true;
                this.deviceInfo.lightstatus = data[22];
                this.deviceInfo.lockStatus = data[23];
                this.deviceInfo.lightmode = data[24];
                this.deviceInfo.deviceType = data[25];
                // deviceType 1 or 2 marks a 4G device, which changes how the decode thread reads
                // signal strength.
                this.deviceInfo.is4GDevice = (data[25] == 1 || data[25] == 2);
                this.deviceInfo.modelNum = (Packet.byteArrayToShort_Little(data, 4) & 0xFFFF);
                this.deviceInfo.dev_func = functionBits;
                this.deviceInfo.fullFwVer = Packet.byteArrayToInt_Little(data, 308);
                final DeviceInfo deviceInfo = this.deviceInfo;
                final int modelNum = this.deviceInfo.modelNum;
                final int fullFwVer = this.deviceInfo.fullFwVer;
                final byte[] versionBytes = new byte[4];
                final byte lowByte = (byte)fullFwVer;
                versionBytes[3] = lowByte;
                final byte midByte = (byte)(fullFwVer >>> 8);
                versionBytes[2] = midByte;
                final byte highByte = (byte)(fullFwVer >>> 16);
                versionBytes[1] = highByte;
                deviceInfo.firmwareVersion = modelNum + "." + (highByte & 0xFF) + '.' + (midByte & 0xFF) + '.' + (lowByte & 0xFF);
                final String[] split = this.deviceInfo.firmwareVersion.split("\\.");
                this.deviceInfo.fwVer = ((Integer.parseInt(split[0]) << 16 | Integer.parseInt(split[1]) << 8 | Integer.parseInt(split[2]) << 0));
                // fwVer is zero only when modelNum and the two higher version bytes are all zero.
                // Then the value stored from an earlier login is used; any other value is saved
                // for next time.
                if (this.deviceInfo.fwVer == 0) {
                    this.deviceInfo.fwVer = SharedPreferencesMaganger.getDeviceFwVer(this.context, this.uid);
                }
                else {
                    Log.d("guo..", "context=" + this.context + ",deviceInfo=" + data);
                    SharedPreferencesMaganger.setDeviceFwVer(this.context, userId, this.deviceInfo.fwVer);
                }
                this.deviceInfo.fwVer4G = Packet.byteArrayToInt_Little(data, 312);
                final byte[] iccidBytes = new byte[24];
                // Fixed layout: ICCID in bytes 26 to 49, model in 50 to 65 and vendor in 66 to 81,
                // each read with ByteUtil.getString.
                System.arraycopy(data, 26, iccidBytes, 0, 24);
                final byte[] modelBytes = new byte[16];
                System.arraycopy(data, 50, modelBytes, 0, 16);
                this.deviceInfo.model = ByteUtil.getString(modelBytes);
                final byte[] vendorBytes = new byte[16];
                System.arraycopy(data, 66, vendorBytes, 0, 16);
                this.deviceInfo.vendor = ByteUtil.getString(vendorBytes);
                this.deviceInfo.evMode = data[82];
                this.deviceInfo.alexaActivated = data[83];
                this.deviceInfo.sleepMode = data[84];
                this.deviceInfo.noAuth4G = data[85];
                final String iccid = ByteUtil.getString(iccidBytes);
                this.deviceInfo.mcuVer = Packet.byteArrayToShort_Little(data, 316);
                this.deviceInfo.ubootVer = Packet.byteArrayToShort_Little(data, 318);
                this.deviceInfo.kernelVer = Packet.byteArrayToShort_Little(data, 320);
                this.deviceInfo.rootfsVer = Packet.byteArrayToShort_Little(data, 322);
                this.deviceInfo.localipaddr = Packet.byteArrayToInt_Little(data, 324);
                this.deviceInfo.speedLevel = data[328];
                // The MAC is built only when all six bytes are non-zero. Integer.toHexString
                // sign-extends negative bytes, so 0xA4 prints as "ffffffa4", and removing "ffffff"
                // leaves "a4". Bytes below 0x10 print as one digit, so 0x05 gives "5".
                if (data[10] != 0 && data[11] != 0 && data[12] != 0 && data[13] != 0 && data[14] != 0 && data[15] != 0) {
                    this.deviceInfo.mac = Integer.toHexString(data[10]) + ":" + Integer.toHexString(data[11]) + ":" + Integer.toHexString(data[12]) + ":" + Integer.toHexString(data[13]) + ":" + Integer.toHexString(data[14]) + ":" + Integer.toHexString(data[15]);
                    this.deviceInfo.mac = this.deviceInfo.mac.replace("ffffff", "");
                }
                // When no MAC was built, deviceInfo.mac keeps whatever value it already had.
                if (!StringUtils.isEmpty(this.deviceInfo.mac)) {
                    final String[] macParts = this.deviceInfo.mac.split(":");
                    for (int i = 0; i < macParts.length; ++i) {
                        final int length = macParts[i].length();
                    }
                }
                final byte[] ipBytes = new byte[4];
                ipBytes[3] = (byte)this.deviceInfo.localipaddr;
                ipBytes[2] = (byte)(this.deviceInfo.localipaddr >>> 8);
                ipBytes[1] = (byte)(this.deviceInfo.localipaddr >>> 16);
                ipBytes[0] = (byte)(this.deviceInfo.localipaddr >>> 24);
                this.deviceInfo.ip = ((ipBytes[3] & 0xFF) + "." + (ipBytes[2] & 0xFF) + "." + (ipBytes[1] & 0xFF) + "." + (ipBytes[0] & 0xFF));
                Log.d("guo..DeviceInfo", "is4GDevice:" + this.deviceInfo.is4GDevice + "\n,modelNum:" + this.deviceInfo.modelNum + "\n,fwVer:" + this.deviceInfo.fullFwVer + "\n,ver:" + this.deviceInfo.firmwareVersion + "\n,lastFwVer:" + this.deviceInfo.lastFwVer + "\n,mcuVer:" + this.deviceInfo.mcuVer + "\n,ubootVer:" + this.deviceInfo.ubootVer + "\n,kernelVer:" + this.deviceInfo.kernelVer + "\n,rootfsVer:" + this.deviceInfo.rootfsVer + "\n,fwVer4G:" + this.deviceInfo.fwVer4G + "\n,aeMode:" + this.deviceInfo.evMode + "\n,mac:" + this.deviceInfo.mac + "\n,ip:" + this.deviceInfo.ip + "\n,alexaActivated:" + this.deviceInfo.alexaActivated + "\n,newMagic:" + this.deviceInfo.newMagic + "\n,speed:" + this.deviceInfo.speedLevel + "\n,sleepMode:" + this.deviceInfo.sleepMode + "\n,noauth4G:" + this.deviceInfo.noAuth4G + "\n,workMode:" + this.deviceInfo.workMode + "\n,iccid:" + iccid);
                // Success path: the UI gets the function array and the ICCID parsed from this
                // record.
                DeviceStateCallbackRelay.getInstance().DeviceLoginCallbackToUiInterface(userId, this.deviceInfo.function, iccid);
            }
            catch (Exception ex) {
                // On any failure partway through, the fields parsed so far keep their new values,
                // and the UI gets the ICCID stored in deviceInfo instead of the new one.
                DeviceStateCallbackRelay.getInstance().DeviceLoginCallbackToUiInterface(userId, this.deviceInfo.function, this.deviceInfo.iccid);
                ex.printStackTrace();
            }
        }
    }
    
    @Override
    public final void onStreamDataExt(final int n, final int n2, final int sessionId, final byte[] payload, final int status, final byte[] packet, final int length, final long presentationTime) {
        if (this.recordingOn && n == this.sessionId) {
            final PacketHeader packetHeader = new PacketHeader(packet, payload, status);
            packetHeader.setSessionId(sessionId);
            packetHeader.setPresentationTime(presentationTime);
            this.videoBuffer.addFrame(packetHeader);
        }
    }
    
    @Override
    public final void onStreamData(final int n, final int n2, final int n3, final byte[] payload, final int status, final byte[] packet, final int length) {
        if (n == this.sessionId) {
            final PacketHeader packetHeader = new PacketHeader(packet, payload, status);
            this.audioBuffer.addFrame(packetHeader);
        }
    }
    
    @Override
    public final void onFrame(final int command, final int n2, final int n3) {
        Log.d("guo..ubic", "  AVideoCB, command=" + command);
        if (n3 != 0 && command == 8) {
            Log.d("guo..ubic", "  AVideoCB, len=" + n3);
            final PacketHeader packetHeader = new PacketHeader();
            packetHeader.setTimestamp(n3);
            packetHeader.setIndex((byte)this.audioBits);
            packetHeader.markKeyFrame();
            packetHeader.setDefaultFrameMask();
            packetHeader.markStatusDone();
            packetHeader.payload = new byte[12];
            this.videoBuffer.addFrame(packetHeader);
        }
    }
    
    /**
     * Width and height of the decoded video, as the stream's resolution index gives them.
     */
    public static final class FrameSize
    {
        public final int mWidth;
        public final int mHeight;

        FrameSize(final int width, final int height) {
            this.mWidth = width;
            this.mHeight = height;
        }
    }
    
    /**
     * Sole consumer of videoBuffer. For each frame it handles resolution switching, decoder
     * creation, signal parsing, codec detection, recording, rendering and pacing, in that order.
     */
    private final class VideoDecodeThread extends Thread
    {
        private boolean running;
        long lastFrameTime = 0L;
        long nowTime = 0L;

        public VideoDecodeThread() {
            this.running = true;
        }
        
        /**
         * The loop exits after the current iteration. Clearing the queue here drops frames that
         * have not been decoded yet.
         */
        public final void stopThread() {
            this.running = false;
            videoBuffer.clearFrames();
        }
        
        @Override
        public final void run() {
            // Last resolution index seen. -1 forces view and decoder setup on the first frame that
            // carries a valid index.
            int coder = -1;
            while (this.running) {
                try {
                    if (videoPaused) {
                        SystemClock.sleep(5L);
                    }
                    else {
                        // takeFrame returns null on an empty queue, and the loop then sleeps 5 ms.
                        final PacketHeader frame = videoBuffer.takeFrame();
                        if (frame != null) {
                            final int status = frame.getStatus();
                            this.lastFrameTime = System.currentTimeMillis();
                            // Frames with a status of 0 or less are skipped. The play thread uses
                            // status as the payload length.
                            if (status > 0) {
                                // A frame that is neither flagged nor stamped with a session ID
                                // resets frameReady, so decoding waits for the next flagged frame.
                                if (!(frame.isFlagSet() || frame.getSessionId() >= 0)) {
                                    frameReady = false;
                                    SystemClock.sleep(10L);
                                }
                                else {
                                    // Resolution changed: reconfigure the view size and recreate the decoder
                                    if (coder != frame.getOrdinal() && -1 != frame.getOrdinal()) {
                                        frameReady = false;
                                        // Index 6 gives 1920x1080 and index 4 gives 960x960; any
                                        // unknown index gives 0x0.
                                        switch (frame.getOrdinal()) {
                                            case 0: {
                                                VRConfig.width = 1280;
                                                VRConfig.height = 720;
                                                break;
                                            }
                                            case 1: {
                                                VRConfig.width = 640;
                                                VRConfig.height = 360;
                                                break;
                                            }
                                            case 2: {
                                                VRConfig.width = 640;
                                                VRConfig.height = 480;
                                                break;
                                            }
                                            case 3: {
                                                VRConfig.width = 1280;
                                                VRConfig.height = 960;
                                                break;
                                            }
                                            case 4: {
                                                VRConfig.width = 960;
                                                VRConfig.height = 960;
                                                break;
                                            }
                                            case 5: {
                                                VRConfig.width = 480;
                                                VRConfig.height = 480;
                                                break;
                                            }
                                            case 6: {
                                                VRConfig.width = 1920;
                                                VRConfig.height = 1080;
                                                break;
                                            }
                                            default: {
                                                VRConfig.width = 0;
                                                VRConfig.height = 0;
                                                break;
                                            }
                                        }
                                        coder = frame.getOrdinal();
                                        // frameSize is replaced as a new object, so a reader sees
                                        // either the old size or the new one.
                                        frameSize = new FrameSize(VRConfig.width, VRConfig.height);
                                        if (surfaceDecoder != null) {
                                            surfaceDecoder.release();
                                            surfaceDecoder = null;
                                        }
                                    }
                                    if (surfaceDecoder == null) {
                                        surfaceDecoder = new SurfaceDecoder();
                                        surfaceDecoder.SoftDecoderPrePare();
                                    }
                                    // The first flagged frame after a reset anchors the lag clock
                                    // used by computeFrameDelay.
                                    if (!frameReady && frame.isFlagSet()) {
                                        frameReady = true;
                                        audioBaseTs = frame.getTimestamp();
                                        audioStartMs = frame.getPresentationTime();
                                    }
                                    try {
                                        // Signal strength is carried in an SEI unit of the frame
                                        if (deviceInfo.isH264) {
                                            // In H.264, byte 4 equal to 6 is an SEI NAL unit, and
                                            // byte 5 equal to 240 selects the payload that carries
                                            // signal data.
                                            if (frame.payload[4] == 6 && 240 == (frame.payload[5] & 0xFF)) {
                                                if (deviceInfo.is4GDevice) {
                                                    // For 4G devices, 0 and any value above 6 map to 5,
                                                    // 1 to 4 map to 0 to 3, and 5 or 6 map to 4.
                                                    switch (frame.payload[16]) {
                                                        case 0: {
                                                            signalLevel = 5;
                                                            break;
                                                        }
                                                        case 1: {
                                                            signalLevel = 0;
                                                            break;
                                                        }
                                                        case 2: {
                                                            signalLevel = 1;
                                                            break;
                                                        }
                                                        case 3: {
                                                            signalLevel = 2;
                                                            break;
                                                        }
                                                        case 4: {
                                                            signalLevel = 3;
                                                            break;
                                                        }
                                                        case 5:
                                                        case 6: {
                                                            signalLevel = 4;
                                                            break;
                                                        }
                                                        default: {
                                                            signalLevel = 5;
                                                            break;
                                                        }
                                                    }
                                                }
                                                else {
                                                    // For other devices a little-endian int at byte 12
                                                    // is banded: 0 or more gives 4, -45 gives 3, -55
                                                    // gives 2, -65 gives 1, and -70 or less gives 0.
                                                    final int byteArrayToInt_Little = Packet.byteArrayToInt_Little(frame.payload, 12);
                                                    if (byteArrayToInt_Little >= 0) {
                                                        signalLevel = 4;
                                                    }
                                                    else if (byteArrayToInt_Little > -50) {
                                                        signalLevel = 3;
                                                    }
                                                    else if (byteArrayToInt_Little > -60) {
                                                        signalLevel = 2;
                                                    }
                                                    else if (byteArrayToInt_Little > -70) {
                                                        signalLevel = 1;
                                                    }
                                                    else {
                                                        signalLevel = 0;
                                                    }
                                                }
                                            }
                                        }
                                        else if (frame.payload[4] == 78 && 240 == (frame.payload[6] & 0xFF)) {
                                            if (deviceInfo.is4GDevice) {
                                                switch (frame.payload[17]) {
                                                    case 0: {
                                                        signalLevel = 5;
                                                        break;
                                                    }
                                                    case 1: {
                                                        signalLevel = 0;
                                                        break;
                                                    }
                                                    case 2: {
                                                        signalLevel = 1;
                                                        break;
                                                    }
                                                    case 3: {
                                                        signalLevel = 2;
                                                        break;
                                                    }
                                                    case 4: {
                                                        signalLevel = 3;
                                                        break;
                                                    }
                                                    case 5:
                                                    case 6: {
                                                        signalLevel = 4;
                                                        break;
                                                    }
                                                    default: {
                                                        signalLevel = 5;
                                                        break;
                                                    }
                                                }
                                            }
                                            else {
                                                final int byteArrayToInt_Little2 = Packet.byteArrayToInt_Little(frame.payload, 13);
                                                if (byteArrayToInt_Little2 >= 0) {
                                                    signalLevel = 4;
                                                }
                                                else if (byteArrayToInt_Little2 > -50) {
                                                    signalLevel = 3;
                                                }
                                                else if (byteArrayToInt_Little2 > -60) {
                                                    signalLevel = 2;
                                                }
                                                else if (byteArrayToInt_Little2 > -70) {
                                                    signalLevel = 1;
                                                }
                                                else {
                                                    signalLevel = 0;
                                                }
                                            }
                                        }
                                        // The high nibble of type | mask << 4 must be 8. For
                                        // example a mask of 8 with a type below 16 gives 0x8X.
                                        isIFrame = (((frame.getFrameType() | frame.getFrameMask() << 4) & 0xF0) >> 4 == 8);
                                        if (!isIFrame) {
                                            frameWaitingKey = false;
                                        }
                                        // Frames are written to the recorder before the render
                                        // checks, so recording goes on even when no view is
                                        // visible.
                                        if (frameReady && recorder != null && recorder.isStarted() && getRecorder().recording) {
                                            recorder.writeVideoFrame(frame, isIFrame);
                                        }
                                        // Frames before the first flagged frame are dropped here
                                        // without being decoded.
                                        if (!frameReady || surfaceDecoder == null) continue;
                                        // The view is fetched lazily from viewCallback. Without
                                        // either one, frames are consumed but never rendered.
                                        if (glView == null) {
                                            if (viewCallback != null) {
                                                glView = viewCallback.getGlView();
                                                viewCallback.showError("Device glSurfaceView is null");
                                                if (glView == null) {
                                                    viewCallback.showError("Device glSurfaceView is null");
                                                }
                                            }
                                            else {
                                                Log.e(logTag, "Device onGlViewCallBackInterface is null");
                                            }
                                        }
                                        // Until the check is done, the codec is assumed from the
                                        // frame's command, 78 meaning H.264.
                                        if (!h264Checked) {
                                            deviceInfo.isH264 = (frame.getCommand() == 78);
                                        }
                                        // Frames flagged as H.264 may still carry HEVC NAL units
                                        if (deviceInfo.isH264 && !h264Checked && !isIFrame) {
                                            for (int i = 0; i < 64; ++i) {
                                                // Looks for a 00 00 00 01 start code followed by
                                                // byte 66 in the first 64 bytes. Since (66 & 0x7E)
                                                // >> 1 is 33, the type tests pass whenever that byte
                                                // is 66. A payload shorter than 68 bytes throws, and
                                                // the catch below handles it.
                                                if (frame.payload[i] == 0 && frame.payload[i + 1] == 0 && frame.payload[i + 2] == 0 && frame.payload[i + 3] == 1 && frame.payload[i + 4] == 66 && ((frame.payload[i + 4] & 0x7E) >> 1 == 19 || (frame.payload[i + 4] & 0x7E) >> 1 == 32 || (frame.payload[i + 4] & 0x7E) >> 1 == 33 || (frame.payload[i + 4] & 0x7E) >> 1 == 34)) {
                                                    deviceInfo.isH264 = false;
                                                    break;
                                                }
                                            }
                                            h264Checked = true;
                                        }
                                        // A hidden or missing view still consumes the frame, so
                                        // the queue keeps draining.
                                        if (glView == null || glView.getVisibility() == View.GONE) continue;
                                        // Decoder type 1 is used for H.264 and 4 otherwise. Frame
                                        // info goes to the UI when decoding returns 0 or the
                                        // frame's status is 1.
                                        if (surfaceDecoder.decode(deviceInfo.isH264 ? 1 : 4, true, frame.payload, glView) == 0 || frame.getStatus() == 1) {
                                            FrameInfoCallbackRelay.getInstance().onFrameInfoCallback(frame.getFrameType(), frame, frame.getTimestamp(), isIFrame);
                                        }
                                        nowTime = System.currentTimeMillis();
                                        // Sleeps for the delay computed from audio sync and queue
                                        // backlog; a zero delay moves straight on to the next
                                        // frame.
                                        final int delay = computeFrameDelay(frame, frame.getPresentationTime(), nowTime);
                                        if (delay == 0) continue;
                                        sleep(delay);
                                        continue;
                                    }
                                    catch (Exception ex) {
                                        // Decode errors are shown to the view and the frame is
                                        // skipped; the thread keeps running.
                                        if (viewCallback != null) {
                                            viewCallback.showError(ex.getMessage());
                                        }
                                        ex.printStackTrace();
                                        continue;
                                    }
                                }
                            }
                        }
                        else {
                            if (frameWaitingKey) {
                                SystemClock.sleep(5L);
                            }
                            else {
                                SystemClock.sleep(5L);
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    Log.d("guo..ubic", ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sole consumer of audioBuffer. It updates the audio clock, plays AAC or G.726 audio, fills
     * the recording and feeds audioQueue for the talk-back output.
     */
    private final class AudioPlayThread extends Thread
    {
        private boolean running;
        
        /**
         * The loop sees the cleared flag on its next pass and then releases the AudioTrack.
         */
        public final void stopEncoder() {
            this.running = false;
            FdkAACCodec.exitEncoder();
        }
        
        @Override
        public final void run() {
            FdkAACCodec.initEncoder();
            FdkAACCodec.initDecoder();
            // pcmBuffer is shared by the AAC and G.726 paths, so the samples queued below come
            // from whichever decode ran last.
            final byte[] pcmBuffer = new byte[2048];
            final long[] decodedSize = { 0L };
            final byte[] zeroBuffer = new byte[2048];
            final byte[] aacBuffer = new byte[2048];
            // The queue is created only when this thread starts, and a restart replaces it with an
            // empty one.
            audioQueue = new LinkedList<>();
            this.running = true;
            int firstFrame = 1;
            while (this.running) {
                if (videoPaused) {
                    SystemClock.sleep(5L);
                }
                else {
                    final PacketHeader frame = audioBuffer.takeFrame();
                    if (frame == null) {
                        SystemClock.sleep(5L);
                    }
                    else {
                        // Updated before any decoding, so video sync follows the arrival of audio
                        // frames even when they are muted or dropped.
                        audioTimestamp = frame.getTimestamp() * 1000L + frame.getDuration();
                        final short command = frame.getCommand();
                        // The setup block runs only for the first frame carrying one of these
                        // audio commands, and only until g726Ready is set.
                        if (firstFrame != 0 && !g726Ready && (command == 142 || command == 141 || command == 139 || command == 140 || command == 143 || command == 138 || command == 137)) {
                            int sampleRateInHz;
                            // The rate comes from the flags shifted right by 2: flags 0x0C give 3,
                            // which is 16000 Hz, and 0 gives 8000 Hz. The value is only logged;
                            // both branches below set g726Ready the same way.
                            switch (frame.getFlags() >>> 2) {
                                case 1:
                                    sampleRateInHz = 11025;
                                    break;
                                case 2:
                                    sampleRateInHz = 12000;
                                    break;
                                case 3:
                                    sampleRateInHz = 16000;
                                    break;
                                case 4:
                                    sampleRateInHz = 22050;
                                    break;
                                case 5:
                                    sampleRateInHz = 24000;
                                    break;
                                case 6:
                                    sampleRateInHz = 32000;
                                    break;
                                case 7:
                                    sampleRateInHz = 44100;
                                    break;
                                case 8:
                                    sampleRateInHz = 48000;
                                    break;
                                default:
                                    sampleRateInHz = 8000;
                                    break;
                            }
                            // Only G.726 audio is supported; anything else ends playback
                            if (g726Ready || command != 143) {
                                break;
                            }
                            Log.v(logTag, "audio sampleRateInHz =" + sampleRateInHz);
                            if (sampleRateInHz == 16000) {
                                Log.v(logTag, "sampleRateInHz DecG726.g726_dec_state_create((byte)2, (byte)2)2222222");
                                g726Ready = true;
                            }
                            else {
                                Log.v(logTag, "sampleRateInHz  DecG726.g726_dec_state_create((byte)0, (byte)2)000000");
                                g726Ready = true;
                            }
                            // This first-frame result is overwritten when the same frame is
                            // decoded again at the G.726 step below.
                            if (command == 143 && hasPayloadLength(frame, Integer.MAX_VALUE)) {
                                decodedSize[0] = G726Codec.decode(frame.payload, frame.getStatus(), pcmBuffer, 0);
                                final String sizeText = "" + frame.getStatus();
                                Log.i("IOTCamera", "G726 decode size:" + sizeText);
                            }
                            firstFrame = 0;
                        }
                        // AAC playback needs command 134, playback unmuted, isIFrame true and a
                        // payload that fits the 2048-byte buffer.
                        if (command == 134 && !audioMuted && isIFrame && hasPayloadLength(frame, aacBuffer.length)) {
                            final long currentTimeMillis = System.currentTimeMillis();
                            System.arraycopy(zeroBuffer, 0, pcmBuffer, 0, 2048);
                            System.arraycopy(zeroBuffer, 0, aacBuffer, 0, 2048);
                            Arrays.fill(pcmBuffer, (byte)0);
                            System.arraycopy(frame.payload, 0, aacBuffer, 0, frame.getStatus());
                            try {
                                FdkAACCodec.decodeFrame(pcmBuffer, 2048, aacBuffer, frame.getStatus());
                                // When the user's mute-playback preference is on, the frame is
                                // decoded but the loop skips playing, recording and queueing for
                                // it.
                                if (SharedPreferencesMaganger.getDefaultMutePlayback(context, new ActivityHelper(context).getConfig("USER_NAME"))) {
                                    continue;
                                }
                                if (audioTrack != null) {
                                    audioTrack.write(pcmBuffer, 0, 2048);
                                }
                                else {
                                    // A 16 kHz, 16-bit, mono, stream-mode track. The frame that
                                    // creates it is not written to it.
                                    audioTrack = new AudioTrack(3, 16000, 2, 2, AudioTrack.getMinBufferSize(16000, 2, 2), 1);
                                    audioTrack.play();
                                }
                                // Paces AAC output to about 62 ms per frame: 10 ms spent gives a
                                // 52 ms sleep. Because of the absolute value, 70 ms spent gives 8.
                                Thread.sleep((int)Math.abs(62L - (System.currentTimeMillis() - currentTimeMillis)));
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Everything after this point handles G.726 frames with a valid length
                        // only.
                        if (command != 143 || !hasPayloadLength(frame, Integer.MAX_VALUE)) continue;
                        // The decoder's result, doubled, is used as the byte count taken from
                        // pcmBuffer: 480 gives 960 bytes.
                        decodedSize[0] = G726Codec.decode(frame.payload, frame.getStatus(), pcmBuffer, 0) * 2;
                        // Audio is recorded only after the recorder has written its first frame
                        // and when the byte count fits pcmBuffer.
                        if (recorder != null && recorder.isStarted() && recorder.isFirstFrameWritten() && decodedSize[0] >= 0L && decodedSize[0] <= pcmBuffer.length) {
                            // Fill gaps in the audio timeline with silence so the recording stays in sync
                            if (baseTime > 0L) {
                                final long timestamp = frame.getTimestamp();
                                // Time since the first recorded frame. When the timestamp is not
                                // above baseTime, the expression reduces to baseTime - timestamp.
                                final long sinceBase = (timestamp > baseTime) ? (timestamp - baseTime) : (-1L - timestamp + baseTime + 1L);
                                // A gap of more than 40 ms is filled with 960-byte silent blocks
                                // of 30 ms each, one fewer than gap / 30 with a minimum of one. A
                                // 130 ms gap adds 3 blocks (90 ms) and a 50 ms gap adds 1.
                                if (sinceBase - elapsedTime > 40L) {
                                    final long gap = sinceBase - elapsedTime;
                                    final long gapFrames = gap / 30L;
                                    long silenceFrames = 1L;
                                    if (gapFrames > 1L) {
                                        silenceFrames = gapFrames - 1L;
                                    }
                                    final byte[] silence = new byte[960];
                                    for (int i = 0; i < silenceFrames; ++i) {
                                        Arrays.fill(silence, (byte)0);
                                        System.arraycopy(silence, 0, recordBuffer, recordBufferLen, 960);
                                        recordBufferLen += 960;
                                        elapsedTime += 30L;
                                        // Once more than 2048 bytes are buffered, the first 2048
                                        // go to recordChunk and the rest move to the front. The
                                        // queued silence frame wraps recordBuffer with status 0
                                        // rather than an encoded chunk.
                                        if (recordBufferLen > 2048) {
                                            final byte[] buffered = new byte[recordBufferLen];
                                            System.arraycopy(recordBuffer, 0, buffered, 0, recordBufferLen);
                                            System.arraycopy(buffered, 0, recordChunk, 0, 2048);
                                            Arrays.fill(recordBuffer, (byte)0);
                                            recordBufferLen -= 2048;
                                            if (recordBuffer != null) {
                                                System.arraycopy(buffered, 2048, recordBuffer, 0, recordBufferLen);
                                            }
                                            final PacketHeader silenceFrame = new PacketHeader(recordBuffer, recordBuffer, 0);
                                            recorder.queueFrame(silenceFrame);
                                        }
                                    }
                                }
                            }
                            // The first recorded frame fixes the reference for gap detection.
                            if (baseTime == 0L) {
                                baseTime = frame.getTimestamp();
                            }
                            System.arraycopy(pcmBuffer, 0, recordBuffer, recordBufferLen, (int)decodedSize[0]);
                            recordBufferLen += (int)decodedSize[0];
                            elapsedTime += 30L;
                            // Buffered 1920 plus 960 gives 2880: 2048 bytes go to the encoder and
                            // 832 stay in recordBuffer.
                            if (recordBufferLen > 2048) {
                                final byte[] buffered = new byte[recordBufferLen];
                                System.arraycopy(recordBuffer, 0, buffered, 0, recordBufferLen);
                                System.arraycopy(buffered, 0, recordChunk, 0, 2048);
                                Arrays.fill(recordBuffer, (byte)0);
                                recordBufferLen -= 2048;
                                if (recordBuffer != null) {
                                    System.arraycopy(buffered, 2048, recordBuffer, 0, recordBufferLen);
                                }
                                final byte[] payload = new byte[1024];
                                final int encodedLength;
                                // Encoding happens only while the recorder is recording.
                                // Otherwise, or when the encoder returns 0 bytes, an empty frame
                                // is queued instead.
                                if (recorder.recording) {
                                    encodedLength = FdkAACCodec.encodeFrame(payload, 1024, recordChunk, 2048);
                                }
                                else {
                                    encodedLength = 0;
                                }
                                if (encodedLength > 0) {
                                    final byte[] encoded = new byte[encodedLength];
                                    System.arraycopy(payload, 0, encoded, 0, encodedLength);
                                    final PacketHeader packetHeader = new PacketHeader(payload, encoded, encodedLength);
                                    packetHeader.setTimestamp(frame.getTimestamp());
                                    recorder.queueFrame(packetHeader);
                                }
                                else {
                                    final PacketHeader packetHeader2 = new PacketHeader(payload, payload, 0);
                                    recorder.queueFrame(packetHeader2);
                                }
                            }
                        }
                        // While muted, nothing is played or queued, and queued blocks are dropped
                        // so the talk-back output does not replay them later.
                        if (audioMuted) {
                            SystemClock.sleep(5L);
                            synchronized (audioQueue) {
                                audioQueue.clear();
                            }
                        }
                        else {
                            // Converts the first 480 little-endian samples of pcmBuffer into one
                            // block for the talk-back output path.
                            final short[] samples = new short[frameSamples];
                            for (int j = 0; j < frameSamples; ++j) {
                                samples[j] = Packet.byteArrayToShort_Little(pcmBuffer, j * 2);
                            }
                            synchronized (audioQueue) {
                                audioQueue.addLast(samples);
                            }
                            // While talking, playback goes through AudioSendThread's output
                            // callback instead of this track. The call that creates the track does
                            // not write to it.
                            if (!speaking) {
                                if (audioTrack != null) {
                                    try {
                                        audioTrack.write(samples, 0, frameSamples);
                                    }
                                    catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                else {
                                    audioTrack = new AudioTrack(3, 16000, 2, 2, AudioTrack.getMinBufferSize(16000, 2, 2), 1);
                                    if (audioTrack.getState() == 1) {
                                        audioTrack.play();
                                    }
                                }
                                // When more than 10 audio frames are pending, all of them are
                                // dropped to keep latency bounded.
                                if (audioBuffer.getSize() > 10) {
                                    audioBuffer.clearFrames();
                                }
                            }
                        }
                    }
                }
            }
            // Runs after stopEncoder, or after a first frame that is not G.726; audioQueue is
            // cleared only when a track existed.
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
                audioQueue.clear();
            }
        }
        
        /**
         * Treats status as the payload length and checks it against the array and the caller's
         * capacity. Status 300 with a 256-byte payload gives false.
         */
        private boolean hasPayloadLength(final PacketHeader frame, final int capacity) {
            final int length = frame.getStatus();
            return frame.payload != null && length >= 0 && length <= frame.payload.length && length <= capacity;
        }
        
        private AudioPlayThread() {
        }
    }
    
    /**
     * MediaProcThread drives these hooks: UserInit configures capture and output, the read hook
     * gets each processed microphone frame, and the write hook fills each output frame.
     */
    private final class AudioSendThread extends MediaProcThread
    {
        @Override
        public final int UserInit() {
            // 16 kHz with 30 ms frames gives 480-sample frames, matching frameSamples and the
            // 960-byte encode size.
            SetUseAudioInput(1, 16000, 30);
            SetAudioInputUseSpeexWebRtcAec(3, 500, 1, 3.0f, 0.6f, -32768, -32768, 0, 4, 0, 2, 0, 1, 1, 0, 1, 1, 420);
            SetUseAudioOutput(1, 16000, 30);
            SetAudioOutputUseDevice(0, 1);
            // Created here, and the stored effect is applied at once through changeSound.
            soundTouch = new SoundTouch();
            changeSound(soundEffect);
            SetAudioInputUseSpeexPprocOther(1, 1, 98, 98, 1, 32768, 32768, -32768, 32768);
            SetAudioInputUseWebRtcNs(3);
            SetAudioInputUsePcm();
            SetAudioOutputUsePcm();
            SetAudioOutputDeviceIsMute(0);
            return 0;
        }
        
        @Override
        public final int UserProcess() {
            return 0;
        }
        
        @Override
        public final int UserReadAudioVideoInputFrame(final short[] pcmAudioInputFrame, final short[] pcmAudioResultFrame, final HTInt voiceActivity, final byte[] encodedAudioInputFrame, final HTLong encodedAudioInputFrameLen, final HTInt encodedAudioInputFrameIsNeedTrans, final byte[] yu12VideoInputFrame, final HTInt yu12VideoInputFrameWidth, final HTInt yu12VideoInputFrameHeight, final byte[] encodedVideoInputFrame, final HTLong encodedVideoInputFrameLen) {
            // Frames captured while not talking are dropped, so nothing is sent before startSpeak
            // or startSpeakPush.
            if (!speaking) {
                return 0;
            }
            int encode;
            try {
                final byte[] encoded = new byte[380];
                final byte[] pcmBytes = new byte[960];
                // Copies the processed microphone frame as little-endian bytes. A frame of more
                // than 480 samples would overrun the 960-byte buffer and fall into the catch
                // below.
                for (int i = 0; i < pcmAudioResultFrame.length; ++i) {
                    System.arraycopy(Packet.shortToByteArray_Little(pcmAudioResultFrame[i]), 0, pcmBytes, i * 2, 2);
                }
                // The header carries command 143, the same G.726 command the play thread decodes,
                // with the current time cast to int.
                final byte[] header = AVIOCTRLDEFs.SFrameInfo.parseContent((short)143, (byte)2, (byte)0, (byte)0, (int)System.currentTimeMillis());
                // The voice effect runs only when the user's preference is on and an effect other
                // than 0 is selected.
                if (SharedPreferencesMaganger.isUseSoundTouch(CameraConnection.this.context, new ActivityHelper(CameraConnection.this.context).getConfig("USER_NAME")) && soundEffect != 0) {
                    // Voice effect output arrives in variable sizes; buffer it into 960-byte blocks
                    Arrays.fill(speakBuffer, (byte)0);
                    final byte[] processedBytes = new byte[2880];
                    final int processed = soundTouch.a(processedBytes, pcmBytes);
                    final StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < processed && j != 100; ++j) {
                        sb.append(processedBytes[j] + " ");
                    }
                    // Leftover bytes come first. Pending 500 plus processed 700 gives 1200: 960
                    // are sent and 240 are kept.
                    final int totalLength = processed + pendingSampleCount;
                    final byte[] dst = new byte[totalLength];
                    if (pendingSampleCount > 0) {
                        System.arraycopy(pendingBytes, 0, dst, 0, pendingSampleCount);
                    }
                    if (processed > 0) {
                        System.arraycopy(processedBytes, 0, dst, pendingSampleCount, processed);
                    }
                    // Under 960 bytes, nothing is sent; the bytes are kept for the next call, and
                    // an empty total leaves the pending count as it was.
                    if (totalLength < 960) {
                        if (totalLength != 0) {
                            pendingBytes = new byte[totalLength];
                            System.arraycopy(dst, 0, pendingBytes, 0, totalLength);
                            pendingSampleCount = totalLength;
                        }
                        return 0;
                    }
                    System.arraycopy(dst, 0, speakBuffer, 0, 960);
                    pendingSampleCount = totalLength - 960;
                    pendingBytes = new byte[pendingSampleCount];
                    System.arraycopy(dst, 960, pendingBytes, 0, pendingSampleCount);
                    // frameSamples * 2 encodes exactly one 960-byte block.
                    encode = G726Codec.encode(speakBuffer, frameSamples * 2, encoded, 0);
                    UBICAPIs.p4p_client_send_audio(sessionId, 0, encoded, encode, header, 16);
                }
                else {
                    encode = G726Codec.encode(pcmBytes, frameSamples * 2, encoded, 0);
                    UBICAPIs.p4p_client_send_audio(sessionId, 0, encoded, encode, header, 16);
                }
            }
            catch (Exception ex) {
                encode = 0;
            }
            return 0;
        }
        
        @Override
        public final void UserWriteAudioOutputFrame(final short[] samples, final byte[] encodedAudioOutputFrame, final HTLong audioOutputFrameLen) {
            // Mute is set on the output device only when it changes, so repeated frames do not
            // reconfigure it.
            if (audioMuted) {
                if (this.m_AudioOutputPt.m_AudioOutputDeviceIsMute != -1) {
                    SetAudioOutputDeviceIsMute(-1);
                }
            }
            else {
                if (this.m_AudioOutputPt.m_AudioOutputDeviceIsMute != 0) {
                    SetAudioOutputDeviceIsMute(0);
                }
                try {
                    // Takes one queued playback block per output frame. When the queue is empty,
                    // the output frame is left as the library passed it.
                    if (audioQueue.size() > 0) {
                        final short[] first;
                        synchronized (audioQueue) {
                            first = audioQueue.getFirst();
                            audioQueue.removeFirst();
                        }
                        // Copies a whole block of 480 samples, so the output frame must be at
                        // least that long.
                        System.arraycopy(first, 0, samples, 0, first.length);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        
        @Override
        public final void UserGetPcmAudioOutputFrame(final short[] pcmAudioOutputFrame) {
        }
        
        @Override
        public final void UserDestroy() {
        }
        
        /**
         * soundTouch must exist here, which holds once UserInit has run. The pending effect bytes
         * are discarded so the next talk starts clean.
         */
        public final void stopSend() {
            this.RequireExit(1, 0);
            soundTouch.a();
            pendingSampleCount = 0;
            if (pendingBytes != null) {
                Arrays.fill(pendingBytes, (byte)0);
            }
            Log.i("IOTCamera", "=== ThreadSendAudio exit   ===");
        }
        
        public AudioSendThread(final Context context) {
            super(context);
        }
    }
    
    /**
     * Runs the blocking p4p_client_start off the caller's thread and publishes the resulting
     * session handle.
     */
    private final class ConnectThread extends Thread
    {
        private String password;
        private String uid;
        private String user;
        
        @Override
        public final void run() {
            // Uses the platform default charset. A value longer than its target array in
            // st_P4PClient throws during the copy, and the thread ends without setting sessionId.
            final byte[] uidBytes = this.uid.getBytes();
            final byte[] userBytes = this.user.getBytes();
            final byte[] passwordBytes = this.password.getBytes();
            // Can spin until a random ID arrives or disconnect clears connected.
            CameraConnection.this.cacheRandomId(this.uid);
            final st_P4PClient st_P4PClient = new st_P4PClient();
            System.arraycopy(uidBytes, 0, st_P4PClient.devUID, 0, uidBytes.length);
            System.arraycopy(userBytes, 0, st_P4PClient.devLoginID, 0, userBytes.length);
            System.arraycopy(passwordBytes, 0, st_P4PClient.devLoginPwd, 0, passwordBytes.length);
            // WBOX devices use their device type and net mode 1; all others use the bell type and
            // net mode 0.
            st_P4PClient.devType = (isWbox ? st_P4PClient.UT_DEV_TYPE_WBOX : st_P4PClient.UT_DEV_TYPE_BELL);
            if (isWbox) {
                UBICAPIs.p4p_mgmt_setnetmode(1);
            }
            else {
                UBICAPIs.p4p_mgmt_setnetmode(0);
            }
            // The channel and the listen and video flags are read once here, so changes made after
            // the thread starts do not reach this session.
            st_P4PClient.streamindex = (byte)channelIndex;
            st_P4PClient.zoneID = (byte)CameraConnection.this.deviceInfo.zoneid;
            st_P4PClient.listenOn = (byte)(CameraConnection.this.listenOn ? 1 : 0);
            st_P4PClient.videoOn = (byte)(CameraConnection.this.videoOn ? 1 : 0);
            Log.d("guo..ubic", "调用p4p_client_start...,devType=" + st_P4PClient.devType);
            // The handle is shared with deviceStatus so its playback commands go to the same
            // session.
            sessionId = UBICAPIs.p4p_client_start(st_P4PClient, randomId);
            deviceStatus.sessionId = sessionId;
            Log.d("guo..ubic", "调用p4p_client_start...完毕..sid=" + sessionId);
        }
        
        /**
         * A null uid or password becomes an empty string; user is stored as given.
         */
        public ConnectThread(final String uid, final String user, final String password) {
            this.uid = (uid == null) ? "" : uid;
            this.user = user;
            this.password = ((password == null) ? "" : password);
        }
    }
}
