// Stand-in for the UBIA SDK's G.726 codec (com.ubia.g726.G726Codec). It keeps the sizes of
// 32 kbit/s G.726, 4 bits per sample, but codes each 16-bit little-endian sample as its top
// 4 bits: 960 bytes of PCM (480 samples) become 240 bytes and back.
package com.ubia.g726;

public class G726Codec {

    /** Packs inLen bytes of PCM into out at outOff; returns the number of bytes written. */
    public static int encode(byte[] in, int inLen, byte[] out, int outOff) {
        int samples = Math.min(inLen / 2, (out.length - outOff) * 2);
        for (int i = 0; i < samples; i++) {
            // Real G.726 codes the difference from an adaptive prediction and keeps that state
            // between samples; this nibble is just the sample's high bits.
            int nibble = (in[i * 2 + 1] >> 4) & 0x0F;
            int pos = outOff + i / 2;
            out[pos] = (byte) ((i & 1) == 0 ? nibble : (out[pos] & 0x0F) | nibble << 4);
        }
        return (samples + 1) / 2;
    }

    /** Unpacks inLen coded bytes into PCM at outOff; returns the number of samples written. */
    public static int decode(byte[] in, int inLen, byte[] out, int outOff) {
        int samples = Math.min(inLen * 2, (out.length - outOff) / 2);
        for (int i = 0; i < samples; i++) {
            int nibble = (in[i / 2] >> ((i & 1) * 4)) & 0x0F;
            out[outOff + i * 2] = 0;
            out[outOff + i * 2 + 1] = (byte) (nibble << 4);
        }
        return samples;
    }
}
