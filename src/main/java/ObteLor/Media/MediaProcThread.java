/*
 * Turns the settings stored by the Set* calls into an open AudioRecord and AudioTrack, runs one
 * input read and one output write per frame, then releases both devices. The subclass hooks run in
 * a fixed order on this thread: UserInit, then per frame UserProcess,
 * UserReadAudioVideoInputFrame, UserWriteAudioOutputFrame and UserGetPcmAudioOutputFrame, and
 * UserDestroy last. Sampling rates, frame lengths, device and stream are read once, when the
 * devices open and the buffers are sized. The use flags and the mute flag are read every frame.
 * RequireExit, called from any thread, ends the loop through the volatile exit flag.
 */
package ObteLor.Media;

import ObteLor.Data.HTInt;
import ObteLor.Data.HTLong;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

/**
 * Audio processing thread: after UserInit has chosen the input and output with the Set* calls, it
 * reads one microphone frame at a time and hands it to UserReadAudioVideoInputFrame, then asks
 * UserWriteAudioOutputFrame for one frame to play and plays it unless the output is muted, until
 * RequireExit is called; UserDestroy runs last. A frame holds SamplingRate * FrameLenMsec / 1000
 * 16-bit mono samples. The echo canceller, noise suppressor and preprocessor choices are kept in
 * m_AudioInputPt, but the frames pass through unchanged: the result frame is a copy of the input.
 */
public abstract class MediaProcThread extends Thread {

    /**
     * Capture settings; m_IsUseAudioInput is tested against 0, m_FrameLen is derived by
     * SetUseAudioInput, and m_AudioRecordPt is null until openDevices succeeds, after a failed
     * open and after closeDevices.
     */
    public static class AudioInput {
        public int m_IsUseAudioInput;
        public int m_SamplingRate;
        public int m_FrameLenMsec;
        public int m_FrameLen;
        public int m_UseWhatAec;
        public int m_UseWhatNs;
        public int m_IsUsePreprocessor;
        public int m_UseWhatEncoder;
        public AudioRecord m_AudioRecordPt;
    }

    /**
     * Playback settings, set up like AudioInput; m_AudioTrackPt is null until openDevices
     * succeeds, after a failed open and after closeDevices, and while it is null the loop plays
     * nothing.
     */
    public static class AudioOutput {
        public int m_IsUseAudioOutput;
        public int m_SamplingRate;
        public int m_FrameLenMsec;
        public int m_FrameLen;
        public int m_UseWhatOutputDevice;
        public int m_UseWhatOutputStream;
        public int m_UseWhatDecoder;
        public int m_AudioOutputDeviceIsMute;
        public AudioTrack m_AudioTrackPt;
    }

    /**
     * Used only to reach AudioManager for speaker routing; a null context leaves the routing as it
     * was, while playback still opens.
     */
    public Context m_AppContextPt;
    public AudioInput m_AudioInputPt = new AudioInput();
    public AudioOutput m_AudioOutputPt = new AudioOutput();
    /**
     * Volatile because RequireExit writes it from another thread while run polls it at the top of
     * each frame; it is never reset, so once set the loop cannot go on.
     */
    private volatile int m_ExitFlag;

    public MediaProcThread(Context appContext) {
        m_AppContextPt = appContext;
    }

    /**
     * Runs first on this thread; 0 goes on to open the devices and loop, any other value skips
     * both and goes straight to UserDestroy. Calling the Set* methods here is early enough, since
     * openDevices runs after it.
     */
    public abstract int UserInit();

    /**
     * Called at the start of every frame, before any audio I/O; a non-zero result ends the loop,
     * after which the devices are still closed and UserDestroy still runs.
     */
    public abstract int UserProcess();

    public abstract void UserDestroy();

    /**
     * Called only after a read returned samples; resultFrame arrives as a copy of
     * pcmAudioInputFrame, encodedAudioInputFrameLen arrives as 0, and run passes null for both
     * video byte arrays. The HTInt holders are reused across frames, so a value written here is
     * still there next frame.
     */
    public abstract int UserReadAudioVideoInputFrame(short[] pcmAudioInputFrame, short[] pcmAudioResultFrame, HTInt voiceActivity,
                                                     byte[] encodedAudioInputFrame, HTLong encodedAudioInputFrameLen, HTInt encodedAudioInputFrameIsNeedTrans,
                                                     byte[] yu12VideoInputFrame, HTInt yu12VideoInputFrameWidth, HTInt yu12VideoInputFrameHeight,
                                                     byte[] encodedVideoInputFrame, HTLong encodedVideoInputFrameLen);

    /**
     * The frame arrives filled with zeros and audioOutputFrameLen arrives as 0, so writing nothing
     * plays one frame of silence; it is called even while the output is muted.
     */
    public abstract void UserWriteAudioOutputFrame(short[] pcmAudioOutputFrame, byte[] encodedAudioOutputFrame, HTLong audioOutputFrameLen);

    /**
     * Receives the same array right after it was written to the AudioTrack, or after the write was
     * skipped for mute.
     */
    public abstract void UserGetPcmAudioOutputFrame(short[] pcmAudioOutputFrame);

    public void SetUseAudioInput(int isUseAudioInput, int samplingRate, int frameLenMsec) {
        m_AudioInputPt.m_IsUseAudioInput = isUseAudioInput;
        m_AudioInputPt.m_SamplingRate = samplingRate;
        m_AudioInputPt.m_FrameLenMsec = frameLenMsec;
        // Samples per frame, by integer division: 16000 Hz with 20 ms gives 320, and 44100 Hz with
        // 10 ms gives 441. Run sizes its arrays from this once, so a later call does not change
        // the frame size.
        m_AudioInputPt.m_FrameLen = samplingRate * frameLenMsec / 1000;
    }

    public void SetAudioInputUseSpeexWebRtcAec(int workMode, int speexFilterLen, int speexIsUseRec, float speexEchoMultiple, float speexEchoCont,
                                               int speexEchoSupes, int speexEchoSupesAct, int webRtcAecmIsUseCNGMode, int webRtcAecmEchoMode,
                                               int webRtcAecmDelay, int webRtcAecEchoMode, int webRtcAecDelay, int webRtcAecIsUseDelayAgnosticMode,
                                               int webRtcAecIsUseExtdFilterMode, int webRtcAecIsUseRefinedFilterAdaptAecMode,
                                               int webRtcAecIsUseAdaptAdjDelay, int isUseSameRoomAec, int sameRoomEchoMinDelay) {
        m_AudioInputPt.m_UseWhatAec = workMode;
    }

    public void SetAudioInputUseWebRtcNs(int policyMode) {
        m_AudioInputPt.m_UseWhatNs = policyMode;
    }

    public void SetAudioInputUseSpeexPprocOther(int isUseVad, int vadProbStart, int vadProbCont, int isUseAgc, int agcLevel,
                                                int agcIncrement, int agcDecrement, int agcMaxGain, int isUseDereverb) {
        // Any call switches the preprocessor flag on, whatever the arguments; nothing in this
        // class switches it off again.
        m_AudioInputPt.m_IsUsePreprocessor = 1;
    }

    public void SetAudioInputUsePcm() {
        m_AudioInputPt.m_UseWhatEncoder = 0;
    }

    public void SetUseAudioOutput(int isUseAudioOutput, int samplingRate, int frameLenMsec) {
        m_AudioOutputPt.m_IsUseAudioOutput = isUseAudioOutput;
        m_AudioOutputPt.m_SamplingRate = samplingRate;
        m_AudioOutputPt.m_FrameLenMsec = frameLenMsec;
        // Same derivation as the input: 8000 Hz with 20 ms gives 160 samples per output frame.
        m_AudioOutputPt.m_FrameLen = samplingRate * frameLenMsec / 1000;
    }

    /**
     * outputDevice 0 plays on the speaker and 1 on the earpiece; outputStream 0 uses the voice
     * call stream and 1 the media stream.
     */
    public void SetAudioOutputUseDevice(int outputDevice, int outputStream) {
        m_AudioOutputPt.m_UseWhatOutputDevice = outputDevice;
        m_AudioOutputPt.m_UseWhatOutputStream = outputStream;
    }

    public void SetAudioOutputUsePcm() {
        m_AudioOutputPt.m_UseWhatDecoder = 0;
    }

    /**
     * 0 plays the output frames; any other value keeps asking for them but plays nothing.
     */
    public void SetAudioOutputDeviceIsMute(int isMute) {
        m_AudioOutputPt.m_AudioOutputDeviceIsMute = isMute;
    }

    /**
     * A non-zero exitFlag ends the loop after the current frame; with isBlockWait non-zero the
     * caller waits until the thread has ended (unless it is the thread itself).
     */
    public void RequireExit(int exitFlag, int isBlockWait) {
        // The loop reads this only at the top of each frame, so a thread blocked in a microphone
        // read finishes that frame first.
        m_ExitFlag = exitFlag;
        // Joining from the thread itself would wait for its own end and never return, hence the
        // identity check.
        if (isBlockWait != 0 && Thread.currentThread() != this) {
            try {
                join();
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the interrupt status is set again so the
                // caller still sees it, while this thread runs on to its end.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void openDevices() {
        if (m_AudioInputPt.m_IsUseAudioInput != 0) {
            try {
                // The buffer is the larger of the platform minimum and four frames of 16-bit
                // samples: with 320-sample frames that is 320 * 2 * 4 = 2560 bytes.
                int minSize = AudioRecord.getMinBufferSize(m_AudioInputPt.m_SamplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                m_AudioInputPt.m_AudioRecordPt = new AudioRecord(MediaRecorder.AudioSource.MIC, m_AudioInputPt.m_SamplingRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, m_AudioInputPt.m_FrameLen * 2 * 4));
                m_AudioInputPt.m_AudioRecordPt.startRecording();
            } catch (Exception e) {
                // Any failure, such as the constructor or startRecording throwing, is logged and
                // leaves the recorder null, so the loop runs without input instead of stopping.
                Log.e("MediaProcThread", "audio input: " + e);
                m_AudioInputPt.m_AudioRecordPt = null;
            }
        }
        if (m_AudioOutputPt.m_IsUseAudioOutput != 0) {
            try {
                // Speaker routing is skipped without a context or an AudioManager; the track below
                // still opens.
                if (m_AppContextPt != null) {
                    AudioManager audioManager = (AudioManager) m_AppContextPt.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        audioManager.setSpeakerphoneOn(m_AudioOutputPt.m_UseWhatOutputDevice == 0);
                    }
                }
                int streamType = (m_AudioOutputPt.m_UseWhatOutputStream == 0) ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
                int minSize = AudioTrack.getMinBufferSize(m_AudioOutputPt.m_SamplingRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                // Same four-frame buffer rule as the recorder; MODE_STREAM lets run feed one frame
                // per write.
                m_AudioOutputPt.m_AudioTrackPt = new AudioTrack(streamType, m_AudioOutputPt.m_SamplingRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, m_AudioOutputPt.m_FrameLen * 2 * 4), AudioTrack.MODE_STREAM);
                m_AudioOutputPt.m_AudioTrackPt.play();
            } catch (Exception e) {
                // With the track null, run still asks for output frames each period but plays
                // none.
                Log.e("MediaProcThread", "audio output: " + e);
                m_AudioOutputPt.m_AudioTrackPt = null;
            }
        }
    }

    private void closeDevices() {
        // stop may throw for a device that is not recording or playing; the catch keeps release
        // and the null assignment running, and the nulls make a second call do nothing.
        if (m_AudioInputPt.m_AudioRecordPt != null) {
            try {
                m_AudioInputPt.m_AudioRecordPt.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_AudioInputPt.m_AudioRecordPt.release();
            m_AudioInputPt.m_AudioRecordPt = null;
        }
        if (m_AudioOutputPt.m_AudioTrackPt != null) {
            try {
                m_AudioOutputPt.m_AudioTrackPt.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_AudioOutputPt.m_AudioTrackPt.release();
            m_AudioOutputPt.m_AudioTrackPt = null;
        }
    }

    @Override
    public void run() {
        // A non-zero UserInit skips opening, looping and closing, but UserDestroy below still
        // runs.
        if (UserInit() == 0) {
            openDevices();
            // Arrays are allocated once from the frame lengths; Math.max turns a negative length
            // into an empty array, and an empty array makes the matching branch below skip its
            // work.
            short[] inputFrame = new short[Math.max(m_AudioInputPt.m_FrameLen, 0)];
            short[] resultFrame = new short[inputFrame.length];
            short[] outputFrame = new short[Math.max(m_AudioOutputPt.m_FrameLen, 0)];
            // Two bytes per 16-bit sample: a 320-sample frame gets a 640-byte encoded buffer.
            byte[] encodedInput = new byte[inputFrame.length * 2];
            byte[] encodedOutput = new byte[outputFrame.length * 2];
            // These holders live across frames: only the two length holders are reset each frame,
            // while voiceActivity and encodedInputIsNeedTrans keep whatever the callbacks last
            // wrote.
            HTInt voiceActivity = new HTInt(1);
            HTLong encodedInputLen = new HTLong();
            HTInt encodedInputIsNeedTrans = new HTInt(1);
            HTInt videoWidth = new HTInt();
            HTInt videoHeight = new HTInt();
            HTLong encodedVideoLen = new HTLong();
            HTLong encodedOutputLen = new HTLong();
            while (m_ExitFlag == 0) {
                long frameStart = SystemClock.uptimeMillis();
                // Leaves before any I/O for this frame; the devices are still closed below.
                if (UserProcess() != 0) {
                    break;
                }
                boolean readInput = false;
                if (m_AudioInputPt.m_IsUseAudioInput != 0 && m_AudioInputPt.m_AudioRecordPt != null && inputFrame.length > 0) {
                    // This read blocks for the frame, so with a working microphone the device sets
                    // the pace of the loop.
                    int read = m_AudioInputPt.m_AudioRecordPt.read(inputFrame, 0, inputFrame.length);
                    // Zero or a negative error code skips the callback and leaves readInput false,
                    // so the sleep below paces this frame instead.
                    if (read > 0) {
                        readInput = true;
                        // resultFrame starts as an exact copy of the input, and that is what the
                        // callback receives as the result frame.
                        System.arraycopy(inputFrame, 0, resultFrame, 0, inputFrame.length);
                        encodedInputLen.m_Val = 0;
                        UserReadAudioVideoInputFrame(inputFrame, resultFrame, voiceActivity, encodedInput, encodedInputLen,
                                encodedInputIsNeedTrans, null, videoWidth, videoHeight, null, encodedVideoLen);
                    }
                }
                if (m_AudioOutputPt.m_IsUseAudioOutput != 0 && outputFrame.length > 0) {
                    // Clearing first means a callback that writes nothing yields silence, not the
                    // previous frame.
                    java.util.Arrays.fill(outputFrame, (short) 0);
                    encodedOutputLen.m_Val = 0;
                    UserWriteAudioOutputFrame(outputFrame, encodedOutput, encodedOutputLen);
                    // Mute only skips the write; the callbacks on either side still run every
                    // frame.
                    if (m_AudioOutputPt.m_AudioOutputDeviceIsMute == 0 && m_AudioOutputPt.m_AudioTrackPt != null) {
                        m_AudioOutputPt.m_AudioTrackPt.write(outputFrame, 0, outputFrame.length);
                    }
                    UserGetPcmAudioOutputFrame(outputFrame);
                }
                if (!readInput) {
                    // Without a microphone read to wait on, keep the pace of one frame per period.
                    int frameLenMsec = Math.max(m_AudioInputPt.m_FrameLenMsec, m_AudioOutputPt.m_FrameLenMsec);
                    // Example: with 20 ms frames and 6 ms already spent it sleeps 14 ms; after 25
                    // ms, rest is negative and it does not sleep. Frames under 10 ms, or lengths
                    // left at 0, still wait 10 ms.
                    long rest = Math.max(frameLenMsec, 10) - (SystemClock.uptimeMillis() - frameStart);
                    if (rest > 0) {
                        SystemClock.sleep(rest);
                    }
                }
            }
            // Reached both when the exit flag is set and when UserProcess returned non-zero.
            closeDevices();
        }
        // Runs on both paths, after a failed UserInit as well as after the loop.
        UserDestroy();
    }
}
