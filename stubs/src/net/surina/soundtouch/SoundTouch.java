// Stand-in for the SoundTouch voice-effect wrapper (net.surina.soundtouch.SoundTouch, JNI) under
// the obfuscated names the app calls: a(int) picks the effect (b or c), a(byte[], byte[]) processes
// 16-bit PCM and returns the bytes written, a() releases. The effect is left out: PCM passes
// through unchanged.
package net.surina.soundtouch;

public class SoundTouch {
    public static final int b = 1;
    public static final int c = 2;

    public int effect;

    public void a(int effect) {
        this.effect = effect;
    }

    public int a(byte[] out, byte[] in) {
        int n = Math.min(out.length, in.length);
        System.arraycopy(in, 0, out, 0, n);
        return n;
    }

    public void a() {
        effect = 0;
    }
}
