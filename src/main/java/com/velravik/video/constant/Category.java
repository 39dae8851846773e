/*
 * Chooses the playback mode of a RawDataProcessor: live video or MP4 conversion.
 */
package com.velravik.video.constant;

/**
 * What a RawDataProcessor plays: live video, or a file being turned into MP4.
 */
public enum Category {
    LIVE_VIDEO,
    MP4_TRANS
}
