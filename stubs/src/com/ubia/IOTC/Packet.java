// Stand-in for the UBIA P2P SDK's com.ubia.IOTC.Packet: little-endian conversions of ints and
// shorts to and from byte arrays.
package com.ubia.IOTC;

public class Packet {

    /** Reads the bytes there are, up to four: callers pass 2-byte arrays for shorts too. */
    public static int byteArrayToInt_Little(byte[] b) {
        int value = 0;
        for (int i = 0; i < b.length && i < 4; i++) {
            value |= (b[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    public static int byteArrayToInt_Little(byte[] b, int from) {
        return (b[from] & 0xFF) | (b[from + 1] & 0xFF) << 8 | (b[from + 2] & 0xFF) << 16 | (b[from + 3] & 0xFF) << 24;
    }

    public static short byteArrayToShort_Little(byte[] b, int from) {
        return (short) ((b[from] & 0xFF) | (b[from + 1] & 0xFF) << 8);
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }
}
