// Stand-in for the mp4v2 JNI recorder (com.seuic.jni.Mp4v2Helper). It writes the recording in the
// framing of com.ubia.p4p.FrameFile (not mp4): each video frame as codec 78 with the key flag and
// the frame rate in header byte 11, each audio frame as codec 134, times in the header's
// seconds/milliseconds fields. The HiCamPlayer stand-in plays such a file.
package com.seuic.jni;

import com.ubia.IOTC.AVIOCTRLDEFs;
import com.ubia.p4p.FrameFile;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp4v2Helper {
    private static OutputStream out;
    private static long videoTimeMs;
    public static int videoFrames;
    public static int audioFrames;

    public static synchronized int initMp4Encoder(String path, int width, int height, int fps) {
        closeMp4Encoder();
        try {
            out = new BufferedOutputStream(new FileOutputStream(path));
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        videoTimeMs = 0;
        videoFrames = 0;
        audioFrames = 0;
        return 0;
    }

    public static synchronized int mp4VEncode(byte[] data, int length, int keyFrame, int durationMs, int fps) {
        int result = write((short) 78, (byte) keyFrame, fps, data, length);
        videoTimeMs += durationMs;
        videoFrames += result == 0 ? 1 : 0;
        return result;
    }

    public static synchronized int mp4AEncode(byte[] data, int length, int durationMs) {
        int result = write((short) 134, (byte) 0x0C, 0, data, length);
        audioFrames += result == 0 ? 1 : 0;
        return result;
    }

    public static synchronized int closeMp4Encoder() {
        if (out == null) {
            return -1;
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
        return 0;
    }

    private static int write(short codec, byte flags, int fps, byte[] data, int length) {
        if (out == null || data == null) {
            return -1;
        }
        byte[] head = AVIOCTRLDEFs.SFrameInfo.parseContent(codec, flags, (byte) 0, (byte) 0, (int) (videoTimeMs / 1000));
        head[6] = (byte) (videoTimeMs % 1000);
        head[7] = (byte) ((videoTimeMs % 1000) >> 8);
        head[8] = 0x08;
        head[11] = (byte) fps;
        try {
            FrameFile.write(out, head, data, Math.min(length, data.length));
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
