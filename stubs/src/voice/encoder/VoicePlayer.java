// Stand-in for the sound-wave config library's voice.encoder.VoicePlayer, which plays a symbol
// string as tones. It makes no sound: a thread plays the string `repeat` times, `intervalMs`
// apart, counting the rounds (playCount) until stop().
package voice.encoder;

public class VoicePlayer {
    public int[] freqs = new int[0];
    public volatile String playing;
    public volatile int playCount;
    private volatile Thread thread;

    public VoicePlayer() {
    }

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    public void play(String text, int repeat, int intervalMs) {
        stop();
        playing = text;
        Thread t = new Thread(() -> {
            for (int i = 0; i < repeat && thread == Thread.currentThread(); i++) {
                playCount++;
                try {
                    Thread.sleep(intervalMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "VoicePlayer");
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    public void stop() {
        Thread t = thread;
        thread = null;
        playing = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
