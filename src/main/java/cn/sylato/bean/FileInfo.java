/*
 * Bean of plain accessors; each field is read and written as is, with no checks or conversions.
 * Cloud items use the OSS path fields, oss and thumbnailImg, while local videos use fileLocatPath
 * and fileLocatUri, and the fields of the other kind are left unset. getDisplayName is the only
 * method that is not a direct pair to one field, and it returns fileName.
 */
package cn.sylato.bean;

import android.graphics.Bitmap;

import java.util.Date;

import cn.sylato.oss.OssService;

/**
 * A cloud recording or picture (its OSS paths, event time, thumbnail and the OssService that fetches it),
 * or a video saved on the phone (its local path and URI).
 */
public class FileInfo {
    private String uid;
    private String uuid;
    private int id;
    private int index;
    private int fileType;
    private int status;
    private int cloud;
    private String realName;
    /**
     * The time is kept twice, as a long in timestamp and as a Date in recordTime. The setters do
     * not derive one from the other, so a caller that changes one must set the other too.
     */
    private long timestamp;
    private Date recordTime;
    /**
     * Length as text next to fileTimeLength as a number; like the times, each is set on its own.
     */
    private String duration;
    private int fileTimeLength;
    private String fileName;
    /**
     * OSS paths of two images and of the file itself; each has its own setter.
     */
    private String fileImgCloudPath;
    private String fileHdpImgCloudPath;
    private String fileCloudPath;
    private String fileLocatPath;
    private String fileLocatUri;
    /**
     * The Bitmap is held by reference, shared with whoever set it.
     */
    private Bitmap thumbnailImg;
    /**
     * Stored by reference, so every item given the same service shares it.
     */
    private OssService oss;
    /**
     * Download and sync progress as plain ints; nothing here limits their values.
     */
    private int downloadStates;
    private int syncState;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCloud() {
        return cloud;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the Date itself, so changing it changes this bean too.
     */
    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getFileTimeLength() {
        return fileTimeLength;
    }

    public void setFileTimeLength(int fileTimeLength) {
        this.fileTimeLength = fileTimeLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The name shown and sorted by: the file name.
     */
    public String getDisplayName() {
        return fileName;
    }

    public String getFileImgCloudPath() {
        return fileImgCloudPath;
    }

    public void setFileImgCloudPath(String fileImgCloudPath) {
        this.fileImgCloudPath = fileImgCloudPath;
    }

    public String getFileHdpImgCloudPath() {
        return fileHdpImgCloudPath;
    }

    public void setFileHdpImgCloudPath(String fileHdpImgCloudPath) {
        this.fileHdpImgCloudPath = fileHdpImgCloudPath;
    }

    public String getFileCloudPath() {
        return fileCloudPath;
    }

    public void setFileCloudPath(String fileCloudPath) {
        this.fileCloudPath = fileCloudPath;
    }

    public String getFileLocatPath() {
        return fileLocatPath;
    }

    public void setFileLocatPath(String fileLocatPath) {
        this.fileLocatPath = fileLocatPath;
    }

    public String getFileLocatUri() {
        return fileLocatUri;
    }

    public void setFileLocatUri(String fileLocatUri) {
        this.fileLocatUri = fileLocatUri;
    }

    public Bitmap getThumbnailImg() {
        return thumbnailImg;
    }

    public void setThumbnailImg(Bitmap thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public OssService getOss() {
        return oss;
    }

    public void setOss(OssService oss) {
        this.oss = oss;
    }

    public int getDownloadStates() {
        return downloadStates;
    }

    public void setDownloadStates(int downloadStates) {
        this.downloadStates = downloadStates;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }
}
