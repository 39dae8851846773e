/*
 * Records a live stream into an MP4 file through the native Mp4v2Helper encoder. start opens the
 * encoder and clears state, and queueFrame pushes packets into a bounded FrameQueue. Each
 * writeVideoFrame call encodes one video frame, then drains queued packets as audio up to that
 * frame's timestamp, so audio is interleaved with video on the caller's thread. Nothing is encoded
 * until the first flagged frame arrives, and the gap before the first audio packet is filled once.
 * stop clears the flags and closes the encoder; queueFrame drops packets until start has created
 * the queue.
 */
package com.mp4;

import android.util.Log;

import com.cysatec.PacketHeader;
import com.cysatec.callback.LongCallbackRelay;
import com.seuic.jni.Mp4v2Helper;
import com.ubia.vr.SurfaceDecoder;

import java.util.Arrays;
import java.util.LinkedList;

public final class Mp4Recorder {
    public boolean recording;
    private String outputPath;
    private String currentPath;
    public FrameQueue queue;
    private Mp4State state = null;
    private int lastIndex = 0;
    private int counter = 0;
    private int fps = 0;
    /**
     * Timestamp of the last frame that gave a positive duration; 0 means none yet, so the next
     * frame gets the fixed 66 duration.
     */
    private long lastTimestamp = 0L;
    private long firstVideoTimestamp = 0L;
    /**
     * Starts at the first video timestamp and advances 64 per audio packet written, which paces
     * audio against video timestamps.
     */
    private long nextAudioTimestamp = 0L;
    private boolean firstFrameSent = false;
    private boolean started = false;
    private boolean firstFrameWritten = false;
    private boolean useMillis = false;
    /**
     * Set after the one-time gap fill before the first audio packet; only stop clears it.
     */
    public boolean audioPrimed = false;
    private int frameRate;
    /**
     * FIFO shared by queueFrame and writeVideoFrame. size is counted separately from the list and
     * must change with every add or remove, including the push-back in writeVideoFrame.
     */
    final class FrameQueue {
        public volatile LinkedList<PacketHeader> frames = new LinkedList<PacketHeader>();
        private volatile int size = 0;
        FrameQueue() {
        }

        public final synchronized void enqueue(PacketHeader frame) {
            // Overflow is checked once per call. Example: at size 1501 with head [I, I, P, ...],
            // three entries are dropped to 1498, and adding the new frame gives 1499.
            boolean overflow = this.size > 1500;

            // When full, drop leading I frames up to and including the first P frame
            while (overflow) {
                if (this.frames.get(0).isFlagSet()) {
                    System.out.println("drop I frame");
                    this.frames.removeFirst();
                    --this.size;
                } else {
                    System.out.println("drop p frame");
                    this.frames.removeFirst();
                    --this.size;
                    break;
                }

                // Stopping at zero keeps get(0) from running on an empty list.
                if (this.size == 0) {
                    break;
                }
            }

            this.frames.addLast(frame);
            ++this.size;
        }

        public final void clear() {
            if (!this.frames.isEmpty()) {
                this.frames.clear();
            }

            this.size = 0;
        }

        /**
         * Returns null when the counter says empty, and also when removal throws, so callers read
         * null as nothing to write.
         */
        public final synchronized PacketHeader dequeue() {
            PacketHeader frame = null;

            PacketHeader result;
            try {
                if (this.size != 0) {
                    frame = this.frames.removeFirst();
                    --this.size;
                }

                result = frame;
            } catch (Exception e) {
                result = null;
                return result;
            }

            return result;
        }
    }

    public final String getPath() {
        return this.currentPath;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final boolean isFirstFrameWritten() {
        return this.firstFrameWritten;
    }

    public Mp4Recorder() {
    }

    /**
     * Reuses the queue and state objects across sessions but clears both, so a new recording never
     * sees packets from the previous one.
     */
    public final void start(String path, boolean useMillis, int width, int height, int frameRate) {
        this.outputPath = path;
        if (this.state == null) {
            this.state = new Mp4State();
        }

        if (this.queue == null) {
            this.queue = new FrameQueue();
        }

        this.queue.clear();
        this.state.reset();
        this.started = true;
        this.useMillis = useMillis;
        this.currentPath = path;
        this.lastTimestamp = 0L;
        this.firstFrameSent = false;
        this.recording = true;
        this.frameRate = frameRate;


        // A zero width or height falls back to 640x360 before the native encoder opens.
        if (width == 0 || height == 0) {
            width = 640;
            height = 360;
        }

        Mp4v2Helper.initMp4Encoder(this.outputPath, width, height, frameRate);
    }

    /**
     * fixedDuration forces a duration of 66 instead of the timestamp delta.
     */
    public final void writeVideoFrame(PacketHeader frame, boolean fixedDuration) {
        if (this.started) {
            byte[] data = null;
            boolean firstEncoded = false;
            // With useMillis, timestamp 12 and duration 5 give 12005; otherwise the raw timestamp
            // is used.
            long currentFrameTimestamp = this.useMillis?frame.getTimestamp() * 1000L + frame.getDuration():frame.getTimestamp();

            data = Arrays.copyOf(frame.payload, frame.payload.length);
            // The first flagged frame starts the recording: it is encoded with a fixed 66 and
            // anchors both video and audio timing, and the return below discards unflagged frames
            // that come before it.
            if (frame.isFlagSet() && frame.payload != null && !this.firstFrameSent) {
                this.firstFrameSent = true;
                Log.e("lostFrameCount","firstRecordVideotimestamp: "+frame.getTimestamp()+" localtime="+System.currentTimeMillis());
                Mp4v2Helper.mp4VEncode(data,data.length,frame.isFlagSet()?1:0,66,this.frameRate);
                firstEncoded = true;
                this.firstFrameWritten = true;
                this.firstVideoTimestamp = currentFrameTimestamp;
                this.nextAudioTimestamp = this.firstVideoTimestamp;
            }

            if (!this.firstFrameSent) {
                return;
            }

            // Duration is the delta from the last accepted frame, e.g. 1000 then 1066 gives 66.
            long frameDuration = 0L;
            if (this.lastTimestamp == 0L) {
                frameDuration = 66L;
            } else {
                long delta = currentFrameTimestamp - this.lastTimestamp;
                frameDuration = fixedDuration ? 66L : delta;
            }

            // A zero or negative delta falls back to 1000/fps, which is 66 with the default fps of
            // 15. lastTimestamp stays unchanged, so the next delta is measured from the last good
            // frame.
            if (frameDuration <= 0L) {
                if (this.fps == 0) {
                    this.fps = 15;
                }

                frameDuration = (long)((float)1000 / (float)this.fps);
            } else {
                this.lastTimestamp = currentFrameTimestamp;
            }

            LongCallbackRelay.getInstance().onValue(frameDuration);




            // The first frame was already encoded above, so it is not encoded twice.
            if (!firstEncoded) {
                Mp4v2Helper.mp4VEncode(data,data.length,frame.isFlagSet()?1:0,(int)frameDuration,this.frameRate);
            }
            PacketHeader audioFrame = this.queue.dequeue();
            if (audioFrame == null) {
                return;
            }

            // Example: first audio at 1300 and first video at 1000 give 300/30 = 10 rounds of 960
            // zero bytes. The buffer passes 2048 bytes on rounds 3, 5, 7 and 9; each time it
            // shifts 2048 bytes out and encodes one emptyAudio frame, four in all. Audio earlier
            // than video gives a negative count, so no rounds run.
            if (!this.audioPrimed) {
                long nextAudioTimestamp = audioFrame.getTimestamp();
                Log.d("Mp4Helper", "firstAudioTimestamp:" + nextAudioTimestamp + ",firstVideoTimestamp=" + firstVideoTimestamp);
                // Fill the gap between the first video and first audio frame with silence
                long nextSpace = (nextAudioTimestamp - firstVideoTimestamp) / 30;
                for (int i = 0; i < nextSpace; i++) {
                    Arrays.fill(silence,(byte)0);
                    System.arraycopy(silence, 0, audioBuffer, audioBufferLength, silence.length);
                    audioBufferLength = audioBufferLength + silence.length;

                    if (audioBufferLength > 2048) {
                        byte[] tempAudioBuffer = new byte[audioBufferLength];
                        System.arraycopy(audioBuffer, 0, tempAudioBuffer, 0, audioBufferLength);
                        System.arraycopy(audioBuffer, 0, audioChunk, 0, audioChunk.length);

                        Arrays.fill(audioBuffer,(byte)0);
                        audioBufferLength = audioBufferLength - audioChunk.length;

                        if (null != audioBuffer) {
                            System.arraycopy(tempAudioBuffer, audioChunk.length, audioBuffer, 0, audioBufferLength);
                        }

                        Mp4v2Helper.mp4AEncode(SurfaceDecoder.emptyAudio, 13,(int)64);
                    }
                }

                this.audioPrimed = true;
            }

            // Example: nextAudioTimestamp 1000 and video at 1130 write packets at 1000, 1064 and
            // 1128, then stop at 1192.
            while (this.nextAudioTimestamp <= currentFrameTimestamp) {
                this.nextAudioTimestamp += 64L; //Timestamp increase of one audio frame
                // A packet whose getStatus() is not positive is replaced by emptyAudio, so the
                // audio clock still advances.
                if (audioFrame.getStatus() > 0) {

                    Mp4v2Helper.mp4AEncode(audioFrame.payload, audioFrame.getStatus(), (int)64);
                } else {
                    Mp4v2Helper.mp4AEncode(SurfaceDecoder.emptyAudio, 13, (int)64);
                }

                audioFrame = this.queue.dequeue();
                // nextAudioTimestamp has already advanced, so the next video frame resumes from
                // there.
                if (audioFrame == null) {
                    return;
                }
            }

            // The audio frame not yet written goes back to the front of the queue.
            synchronized (this.queue) {
                // Pushing under the queue's lock keeps size consistent with enqueue and dequeue.
                this.queue.frames.addFirst(audioFrame);
                ++this.queue.size;
            }

        }
    }

    public final void queueFrame(PacketHeader frame) {
        if (this.queue != null) {
           this.queue.enqueue(frame);
        }
    }
    /**
     * Scratch buffers for the gap fill: silence supplies 960-byte zero blocks, audioBuffer
     * accumulates them, and audioChunk receives each 2048-byte slice shifted out.
     */
    byte[] silence = new byte[960];
    byte[] audioBuffer = new byte[20480]; // 20kb max buffer
    int bufferFill = 0;
    int audioBufferLength = 0;
    byte[] audioChunk = new byte[2048];
    /**
     * Clearing the flags makes a later start wait for a new flagged frame and repeat the gap fill.
     */
    public final void stop() {
        firstFrameSent = false;
        firstFrameWritten = false;
        useMillis = false;
        nextAudioTimestamp = 0L;
        started = false;
        recording = false;
        audioPrimed = false;

        Mp4v2Helper.closeMp4Encoder();
    }

}
