// Stand-in for the UBIA SDK's AAC codec (com.ubia.IOTC.FdkAACCodec). It codes PCM with the same
// 4-bit packing as the G726Codec stand-in, so 2048 bytes of PCM fit the 1024-byte output the
// recorder gives it, and decoding gives the PCM back.
package com.ubia.IOTC;

import com.ubia.g726.G726Codec;

public class FdkAACCodec {
    public static boolean encoderOpen;
    public static boolean decoderOpen;

    public static int initEncoder() {
        encoderOpen = true;
        return 0;
    }

    public static int initDecoder() {
        decoderOpen = true;
        return 0;
    }

    public static int exitEncoder() {
        encoderOpen = false;
        return 0;
    }

    /** Returns the number of coded bytes written to out, or -1 when the encoder is not open. */
    public static int encodeFrame(byte[] out, int outSize, byte[] pcm, int pcmSize) {
        if (!encoderOpen) {
            return -1;
        }
        return G726Codec.encode(pcm, Math.min(pcmSize, outSize * 4), out, 0);
    }

    /** Returns the number of PCM bytes written to out, or -1 when the decoder is not open. */
    public static int decodeFrame(byte[] out, int outSize, byte[] in, int inSize) {
        if (!decoderOpen) {
            return -1;
        }
        return G726Codec.decode(in, Math.min(inSize, outSize / 4), out, 0) * 2;
    }
}
