/*
 * Tells whether a message carries video or audio frames.
 */
package com.velravik.sdk.device.constant;

/**
 * Kind of a message that carries AvData.
 */
public enum MsgType {
    VIDEO,
    AUDIO
}
