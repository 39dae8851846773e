// Part of the stand-in for the UBIA P2P SDK (no such class in the SDK): the simple framing of the
// media files the stand-ins read and write. The simulated camera (SimCamera) streams the file named
// by the system property camera.frames; the Mp4v2Helper stand-in records in the same framing and
// the HiCamPlayer stand-in plays it.
//
// File format: a sequence of records, each
//   16-byte frame header, exactly as the app's PacketHeader reads it (little endian):
//     0-1 codec id (below 0x80 video: 78 = H.264, 80 = H.265; 0x80 and up audio: 143 = G.726,
//         134 = AAC), 2 flags (video: bit 0 = key frame; audio: sample-rate index << 2,
//         3 = 16 kHz), 3 packet type, 4 frame type, 5 channel, 6-7 time in ms, 8 frame mask,
//     9 index (playback sequence), 10 resolution index (0 = 1280x720, 1 = 640x360, 2 = 640x480,
//         3 = 1280x960, 4 = 960x960, 5 = 480x480, 6 = 1920x1080), 11 frames per second,
//    12-15 timestamp in seconds
//   4-byte little-endian payload length n
//   n bytes of payload (the coded frame)
// AVIOCTRLDEFs.SFrameInfo.parseContent builds such a header. Video records are sent 1000/fps ms
// apart (fps = header byte 11, 15 when 0); audio records go out as they come between them.
package com.ubia.p4p;

import com.ubia.IOTC.Packet;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FrameFile {

    public static final class Frame {
        public final byte[] head;
        public final byte[] data;

        public Frame(byte[] head, byte[] data) {
            this.head = head;
            this.data = data;
        }

        public int codec() {
            return Packet.byteArrayToShort_Little(head, 0) & 0xFFFF;
        }

        public boolean isVideo() {
            return codec() < 0x80;
        }

        public int fps() {
            return head[11] > 0 ? head[11] : 15;
        }
    }

    private FrameFile() {
    }

    /** Reads every record of the file; an unfinished last record is dropped. */
    public static List<Frame> read(String path) throws IOException {
        List<Frame> frames = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            while (true) {
                byte[] head = new byte[16];
                byte[] len = new byte[4];
                try {
                    in.readFully(head);
                    in.readFully(len);
                    int n = Packet.byteArrayToInt_Little(len);
                    if (n < 0) {
                        throw new IOException("bad record length " + n + " in " + path);
                    }
                    byte[] data = new byte[n];
                    in.readFully(data);
                    frames.add(new Frame(head, data));
                } catch (EOFException e) {
                    return frames;
                }
            }
        }
    }

    /** Appends one record. */
    public static void write(OutputStream out, byte[] head, byte[] data, int length) throws IOException {
        out.write(head, 0, 16);
        out.write(Packet.intToByteArray_Little(length));
        out.write(data, 0, length);
    }
}
