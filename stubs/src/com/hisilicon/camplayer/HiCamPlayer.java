// Stand-in for the HiSilicon player (com.hisilicon.camplayer.HiCamPlayer) that plays the app's
// recordings. It reads files in the framing of com.ubia.p4p.FrameFile (what the Mp4v2Helper
// stand-in records); prepare() fails on anything else, as on a file the real player cannot open.
// It draws nothing: a thread walks the video frames at their frame rate, counting them
// (framesPlayed), and reports the end through onFinish.
package com.hisilicon.camplayer;

import android.view.SurfaceHolder;

import com.ubia.p4p.FrameFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HiCamPlayer {

    public enum HiCamPlayerState {
        HICAMPLAYER_STATE_PLAY,
        HICAMPLAYER_STATE_PAUSE
    }

    public interface HiCamPlayerStateListener {
        void onStateChange(HiCamPlayer player, HiCamPlayerState state);

        void onASRChange(HiCamPlayer player);

        void onError(HiCamPlayer player, String message, int code);

        void onBufferingUpdate(HiCamPlayer player, int percent);

        void onFinish(HiCamPlayer player);
    }

    public SurfaceHolder display;
    public int index;
    public boolean muted;
    public volatile int framesPlayed;
    private HiCamPlayerStateListener listener;
    private String path;
    private final List<FrameFile.Frame> video = new ArrayList<>();
    private int fps = 15;
    private volatile int position;
    private volatile boolean playing;
    private volatile Thread thread;

    public void setDisplay(SurfaceHolder holder) {
        this.display = holder;
    }

    public void setHiCamPlayerListener(HiCamPlayerStateListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void selectIndex(int index) {
        this.index = index;
    }

    public void prepare() throws IOException {
        video.clear();
        if (path == null) {
            throw new IOException("no data source");
        }
        for (FrameFile.Frame frame : FrameFile.read(path)) {
            if (frame.isVideo()) {
                video.add(frame);
            }
        }
        if (video.isEmpty()) {
            throw new IOException("no video frames in " + path);
        }
        fps = video.get(0).fps();
        position = 0;
    }

    public void start(boolean mute) {
        muted = mute;
        if (playing || video.isEmpty()) {
            return;
        }
        playing = true;
        Thread t = new Thread(() -> {
            while (thread == Thread.currentThread() && position < video.size()) {
                framesPlayed++;
                position++;
                try {
                    Thread.sleep(1000 / fps);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (thread == Thread.currentThread()) {
                playing = false;
                thread = null;
                if (listener != null) {
                    listener.onFinish(this);
                }
            }
        }, "HiCamPlayer");
        t.setDaemon(true);
        thread = t;
        t.start();
        if (listener != null) {
            listener.onStateChange(this, HiCamPlayerState.HICAMPLAYER_STATE_PLAY);
        }
    }

    public void pause() {
        halt();
        if (listener != null) {
            listener.onStateChange(this, HiCamPlayerState.HICAMPLAYER_STATE_PAUSE);
        }
    }

    public void stop() {
        halt();
        position = 0;
    }

    public void reset() {
        stop();
        video.clear();
        path = null;
    }

    public void release() {
        reset();
        listener = null;
    }

    public void seekTo(int ms) {
        position = Math.max(0, Math.min(video.size(), (int) ((long) ms * fps / 1000)));
    }

    public int getDuration() {
        return (int) ((long) video.size() * 1000 / fps);
    }

    public int getCurrentPosition() {
        return (int) ((long) position * 1000 / fps);
    }

    public boolean isPlaying() {
        return playing;
    }

    private void halt() {
        Thread t = thread;
        thread = null;
        playing = false;
        if (t != null) {
            t.interrupt();
        }
    }
}
