/*
 * Serializable bean with three string fields and plain accessors. Being Serializable, it can be
 * put into a Bundle or Intent extra, and any field left unset stays null.
 */
package cn.sylato.bean;

import java.io.Serializable;

/**
 * A face registered with the face AI service: its name, thumbnail URL and token.
 */
public class FaceResult implements Serializable {
    private String faceName;
    private String faceThumburl;
    /**
     * The token identifies the face at the service, apart from its display name.
     */
    private String faceToken;

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    public String getFaceThumburl() {
        return faceThumburl;
    }

    public void setFaceThumburl(String faceThumburl) {
        this.faceThumburl = faceThumburl;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }
}
