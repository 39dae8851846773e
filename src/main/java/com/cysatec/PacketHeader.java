/*
 * Holds the header fields of one received packet together with its payload and a status, parsed
 * from raw header bytes by the three-argument constructor. Callers read the fields back through
 * getters. isFlagSet tests the low bit of the flags byte, which FrameQueue uses when dropping
 * frames. getDuration derives a duration from the raw time, chosen by the frame mask bits.
 */
package com.cysatec;

import com.ubia.IOTC.Packet;

//网络送包头结构
public final class PacketHeader {
    private short command = 0;

    /**
     * With the default -1 the low bit is set, so a header built with the no-argument constructor
     * reports isFlagSet as true.
     */
    private byte flags = -1;

    public byte[] payload = null;

    private long sequence = -1L;

    private int status = 0;

    private byte version = 0;

    private byte frameType = 0;

    private byte channel = 0;

    private int timestamp = 0;

    private long presentationTime = 0L;

    private int rawTime = 0;

    private byte frameMask = 0;

    private byte index = 0;

    public final void setIndex(byte index){
        this.index = index;
    }

    private int packetType = 0;

    private int slotCount = 15;

    private int ordinal = -1;

    private int sessionId;

    public PacketHeader() {
    }

    /**
     * 通过网络捕获到的包创建一个header
     *
     * @param packet 网络送过来的包数据
     * @param payload 网络送过来的数据部分
     * @param status 当前包的状态
     */
    public PacketHeader(byte[] packet, byte[] payload, int status) {
        // Bytes are read by offset: 0 command, 2 flags, 3 packet type, 4 frame type, 5 channel, 6
        // raw time, 8 frame mask, 9 index, 10 ordinal, 11 slot count, 12 timestamp. The array must
        // reach at least offset 11 directly, plus whatever the int read at 12 needs.
        command = Packet.byteArrayToShort_Little(packet, 0);
        version = 0;
        flags = packet[2];
        frameType = packet[4];
        channel = packet[5];
        frameMask = packet[8];
        packetType = packet[3];
        index = packet[9];
        timestamp = Packet.byteArrayToInt_Little(packet, 12);
        rawTime = Packet.byteArrayToShort_Little(packet, 6);
        // Single bytes are signed, so ordinal and slotCount land in -128..127 unless masked.
        ordinal = packet[10];
        slotCount = packet[11];

        this.status = status;
        this.payload = payload;
    }

    public final long getPresentationTime() {
        return presentationTime;
    }

    public final void setPresentationTime(long presentationTime) {
        this.presentationTime = presentationTime;
    }

    public final int getSlotCount() {
        // A zero slot count falls back to 15 and is written back into the field.
        if(0 == slotCount)
            slotCount = 15;
        return slotCount;
    }


    public final int getIndex() {
        // Masking gives 0..255, so a stored byte of -1 returns 255.
        return index & 0xFF;
    }

    /**
     * 获取当前包的播放时间
     */
    public final int getDuration() {

        // Bit 0 divides the raw time by 100 (4000 gives 40). Bits 3 or 7 return it unchanged. Any
        // other mask yields -250.
        if ((1 == (1 & frameMask))) {
            return rawTime/100;
        } else if ((8 == (8 & frameMask)) || (128 == (128 & frameMask))) {
            return rawTime;
        }
        return -250;
    }

    public final int getSessionId() {
        return sessionId;
    }

    public final void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public final void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public final void markKeyFrame() {
        frameType = 1;
    }

    public final byte getFrameMask() {
        return frameMask;
    }


    public final void setDefaultFrameMask() {
        frameMask = 0x08;//8
    }

    public final short getCommand() {
        return command;
    }

    public final byte getFlags() {
        return flags;
    }

    public final int getStatus() {
        return status;
    }

    public final void markStatusDone() {
        status = 1;
    }

    public final byte getFrameType()
    {
        return frameType;
    }

    public final int getTimestamp(){
        return timestamp;
    }

    public final boolean isFlagSet()
    {
        //flags最低位是1，表示I帧
        return (flags & 1) == 1;
    }

    public final int getOrdinal(){
        return ordinal;
    }

}
