// Stand-in for the UBIA SDK's video decoder (com.ubia.vr.SurfaceDecoder). It decodes nothing: each
// frame is counted and handed to the GLView, which counts it too.
package com.ubia.vr;

public class SurfaceDecoder {
    /** An empty (silent) audio frame the recorder writes where audio is missing. */
    public static byte[] emptyAudio = new byte[16];

    public int decodedFrames;
    private boolean prepared;

    public void SoftDecoderPrePare() {
        prepared = true;
    }

    /** Returns 0 when the frame was taken, -1 when the decoder is not prepared or has no frame. */
    public int decode(int codec, boolean render, byte[] frame, GLView view) {
        if (!prepared || frame == null || frame.length == 0) {
            return -1;
        }
        decodedFrames++;
        if (render && view != null) {
            view.showFrame(VRConfig.width, VRConfig.height);
        }
        return 0;
    }

    public void release() {
        prepared = false;
    }
}
