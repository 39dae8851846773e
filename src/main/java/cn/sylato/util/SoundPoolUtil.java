/*
 * Plays one voice prompt at a time through a single SoundPool that is created on first use and
 * shared through a synchronized singleton. play first stops the stream that is sounding, finds the
 * raw resource by name and asks the pool to load it. Playback starts later, in
 * PromptLoadedListener, once the load finishes, and the listener stores the new stream id. stop
 * uses that stored id. play, stop and the listener all lock the same instance when they touch
 * streamId.
 */
package cn.sylato.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * The spoken prompts of the add-device and family screens. Prompt n is the raw sound
 * "voice_prompt_<n>" (1 to 10); only one prompt sounds at a time.
 */
public class SoundPoolUtil {

    static final String PROMPT_PREFIX = "voice_prompt_";

    private static SoundPoolUtil instance;

    private SoundPool soundPool;
    private int streamId;

    private SoundPoolUtil() {
    }

    public static synchronized SoundPoolUtil getInstance() {
        if (instance == null) {
            instance = new SoundPoolUtil();
        }
        return instance;
    }

    /**
     * Stops the prompt that is sounding and plays prompt index once it is loaded. A prompt the
     * app does not ship is skipped.
     */
    public synchronized void play(Context context, int index) {
        stop();
        // getIdentifier returns 0 when no raw resource has the name, so index 11 looks up
        // voice_prompt_11 and stops at the check below.
        int resId = context.getResources().getIdentifier(PROMPT_PREFIX + index, "raw", context.getPackageName());
        if (resId == 0) {
            return;
        }
        if (soundPool == null) {
            // The pool is built once, with room for a single stream, and later calls reuse it
            // together with its load listener.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .build();
            soundPool.setOnLoadCompleteListener(new PromptLoadedListener(this));
        }
        // Each call loads the sample again. The application context is passed so that the pool
        // holds no activity.
        soundPool.load(context.getApplicationContext(), resId, 1);
    }

    public synchronized void stop() {
        // A streamId of 0 means nothing is recorded as playing. SoundPool.play also returns 0 when
        // it fails, so that case is treated as silent too.
        if (soundPool != null && streamId != 0) {
            soundPool.stop(streamId);
            streamId = 0;
        }
    }

    static final class PromptLoadedListener implements SoundPool.OnLoadCompleteListener {
        final SoundPoolUtil util;

        PromptLoadedListener(SoundPoolUtil util) {
            this.util = util;
        }

        @Override
        public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Status 0 means the sample loaded. Any other status plays nothing and leaves streamId
            // unchanged.
            if (status == 0) {
                synchronized (util) {
                    util.streamId = soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        }
    }
}
