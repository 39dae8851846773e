/*
 * Getter and setter bean used in two roles. In an SD card event list entry, the offset, size and
 * data stay unset; in a download packet, the event fields stay unset. checkExist is the one method
 * with logic: it scans a folder to set the exist flag that isExist then reports.
 */
package cn.sylato.bean;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One event recording on the device's SD card (start time, length, event and status bytes, the
 * cached thumbnail), or one received packet of a file being downloaded (offset, size, data).
 */
public class EventResult {
    private int stTime;
    private int length;
    private String event;
    private String status;
    /**
     * Byte forms of the event and status, kept next to their String forms; nothing here converts
     * one into the other.
     */
    private byte srcEvent;
    private byte srcStatus;
    private String devName;
    private String displayTime;
    private String thumbnailName;
    private Bitmap thumbnail;
    /**
     * Set by checkExist or setExist; false until either runs.
     */
    private boolean exist;
    private int fileType;
    private int index;
    private int offset;
    private int size;
    private byte[] data;

    public int getStTime() {
        return stTime;
    }

    public void setStTime(int stTime) {
        this.stTime = stTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public byte getSrcEvent() {
        return srcEvent;
    }

    public void setSrcEvent(byte srcEvent) {
        this.srcEvent = srcEvent;
    }

    public byte getSrcStatus() {
        return srcStatus;
    }

    public void setSrcStatus(byte srcStatus) {
        this.srcStatus = srcStatus;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * Marks the event as downloaded when the folder holds a saved "UCon_" file whose name carries
     * the event's start time.
     */
    public void checkExist(String filePath) {
        // Reset first, so a missing folder or no match leaves false even if it was true before.
        exist = false;
        // File.list returns null when the path is not a folder or cannot be read.
        String[] names = new File(filePath).list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            // The start time is matched as decimal text anywhere in the name: stTime 12345 matches
            // UCon_12345.mp4.
            if (name.startsWith("UCon_") && name.contains(String.valueOf(stTime))) {
                exist = true;
                // The first match is enough, and the rest of the listing is not checked.
                return;
            }
        }
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
