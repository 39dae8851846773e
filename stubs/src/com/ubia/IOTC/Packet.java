// Stand-in for the UBIA P2P SDK's com.ubia.IOTC.Packet: little-endian conversions of ints and
// shorts to and from byte arrays.
package com.ubia.IOTC;

public class Packet {

    public static int byteArrayToInt_Little(byte[] b) {
        return byteArrayToInt_Little(b, 0);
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
