/*
 * Hands out one shared VoicePlayer, created on first use.
 */
package cn.sylato.util;

import voice.encoder.VoicePlayer;

/**
 * One sound-wave player for the whole app, so that a new configuration stops nothing twice and
 * two players never sound at once.
 */
public class MyVoicePlayer {

    private static VoicePlayer instance;

    private MyVoicePlayer() {
    }

    /**
     * synchronized so that two threads calling for the first time at once still get the same
     * player.
     */
    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }
}
